/*
 * Collects the field definitions for one feature through chained calls and turns them into a
 * schema. Field order follows call order, and the settings processor reads, validates and writes
 * the fields in that same order.
 */
package com.belvinia.ecroandroid.BizLogic.FeatureSettings;

import java.util.ArrayList;
import java.util.List;

public class FeatureSettingsSchemaBuilder {

    private final List<FeatureSettingsField> fields = new ArrayList<>();
    private final String name;
    private final boolean checkFeatureName;

    public FeatureSettingsSchemaBuilder(String name, boolean checkFeatureName) {
        this.name = name;
        this.checkFeatureName = checkFeatureName;
    }

    /**
     * Each add method boxes its primitive default into the field's Object default, so the
     * processor can later cast it back according to the field type.
     */
    public FeatureSettingsSchemaBuilder boolField(String name, boolean defaultVal, FeaturesSettingsFieldConstraints constraints) {
        fields.add(new FeatureSettingsField(name, FeatureSettingsField.FieldType.BOOLEAN, defaultVal, constraints));
        return this;
    }

    public FeatureSettingsSchemaBuilder intField(String name, int defaultVal, FeaturesSettingsFieldConstraints constraints) {
        fields.add(new FeatureSettingsField(name, FeatureSettingsField.FieldType.INTEGER, defaultVal, constraints));
        return this;
    }

    public FeatureSettingsSchemaBuilder stringField(String name, String defaultVal, FeaturesSettingsFieldConstraints constraints) {
        fields.add(new FeatureSettingsField(name, FeatureSettingsField.FieldType.STRING, defaultVal, constraints));
        return this;
    }

    /**
     * The schema receives this builder's own list, so fields added after build() also appear in
     * schemas already built from it.
     */
    public FeatureSettingsSchema build() {
        return new FeatureSettingsSchema(name, checkFeatureName, fields);
    }
}
