/*
 * Groups the setting fields of one feature under the feature's name, which is also the key of that
 * feature's object in the received JSON. The checkFeatureName flag is passed unchanged when the
 * processor asks for that feature's preferences storage.
 */
package com.belvinia.ecroandroid.BizLogic.FeatureSettings;

import java.util.List;

public class FeatureSettingsSchema {
    private final String name;
    private final boolean checkFeatureName;
    private final List<FeatureSettingsField> fields;

    public FeatureSettingsSchema(String name, Boolean checkFeatureName, List<FeatureSettingsField> fields) {
        this.name = name;
        this.checkFeatureName = checkFeatureName;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public boolean checkFeatureName() {
        return checkFeatureName;
    }

    public List<FeatureSettingsField> getFields() {
        return fields;
    }

    public static FeatureSettingsSchemaBuilder builder(String name, boolean checkFeatureName) {
        return new FeatureSettingsSchemaBuilder(name,checkFeatureName);
    }
}
