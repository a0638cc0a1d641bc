/*
 * Holds one immutable setting definition: its key, value type, default value and optional
 * constraints. The schema builder creates these. The settings processor uses the type to pick the
 * JSON getter and preferences setter, the default as a fallback, and the constraints for
 * validation.
 */
package com.belvinia.ecroandroid.BizLogic.FeatureSettings;

/**
 * Describes how the setting values for the given feature are stored.
 */
public class FeatureSettingsField {

    public enum FieldType {
        BOOLEAN,
        INTEGER,
        STRING
    }

    private final String name;
    private final FieldType type;
    private final Object defaultValue;
    private final FeaturesSettingsFieldConstraints constraints;

    public FeatureSettingsField(String name, FieldType type, Object defaultValue, FeaturesSettingsFieldConstraints constraints) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.constraints = constraints;
    }

    public String getName() {
        return name;
    }

    public FieldType getFieldType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public FeaturesSettingsFieldConstraints getConstraints() {
        return constraints;
    }
}
