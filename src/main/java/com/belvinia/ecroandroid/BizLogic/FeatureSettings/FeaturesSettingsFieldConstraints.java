/*
 * Holds the optional validation rules for one setting field, built through the nested Builder and
 * read by the processor's validation step. Limits that are never set stay null and mean no check;
 * required defaults to false.
 */
package com.belvinia.ecroandroid.BizLogic.FeatureSettings;

public class FeaturesSettingsFieldConstraints {

    private final boolean required;
    /**
     * minInt and maxInt are inclusive bounds, checked only for INTEGER fields; regex is checked
     * only for STRING fields and must match the whole value, because String.matches is used.
     */
    private final Integer minInt;
    private final Integer maxInt;
    private final String regex;

    private FeaturesSettingsFieldConstraints(Builder builder) {
        this.required = builder.required;
        this.minInt = builder.minInt;
        this.maxInt = builder.maxInt;
        this.regex = builder.regex;
    }

    public boolean isRequired() {
        return required;
    }

    public Integer getMinInt() {
        return minInt;
    }

    public Integer getMaxInt() {
        return maxInt;
    }

    public String getRegex() {
        return regex;
    }

    public static class Builder {

        private boolean required = false;
        private Integer minInt;
        private Integer maxInt;
        private String regex;

        public Builder required(boolean required) {
            this.required = required;
            return this;
        }

        public Builder min(int val) {
            minInt = val;
            return this;
        }

        public Builder max(int val) {
            maxInt = val;
            return this;
        }

        public Builder regex(String pattern) {
            this.regex = pattern;
            return this;
        }

        public FeaturesSettingsFieldConstraints build() {
            return new FeaturesSettingsFieldConstraints(this);
        }
    }
}
