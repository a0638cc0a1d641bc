package com.solralio.vim.api.common;


public class ProxySoftwareInformation {
    private final String applicationName;
    private final String softwareVersion;
    private final Boolean updateFlag;

    private ProxySoftwareInformation(Builder b) {
        applicationName = b.applicationName;
        softwareVersion = b.softwareVersion;
        updateFlag = b.updateFlag;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public static final class Builder {
        private String applicationName;
        private String softwareVersion;
        private Boolean updateFlag;

        public Builder applicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Builder softwareVersion(String softwareVersion) {
            this.softwareVersion = softwareVersion;
            return this;
        }

        public Builder updateFlag(Boolean updateFlag) {
            this.updateFlag = updateFlag;
            return this;
        }

        public ProxySoftwareInformation build() {
            return new ProxySoftwareInformation(this);
        }
    }
}
