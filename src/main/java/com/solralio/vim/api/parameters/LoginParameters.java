/*
 * Holds the ECR's login data: id, serial, language, capabilities, the ECR software's name,
 * version, manufacturer and certification, printer line length, and optional proxy software
 * information and gateway credentials. Values go through the nested Builder. Its constructor fills
 * defaults, build() runs every check in validateParameters, and only then does the private
 * constructor copy each value. Getters return the stored values, with the capability list wrapped
 * in a read-only view.
 */
package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.EcrCapabilitiesType;
import com.solralio.vim.api.common.LanguageType;
import com.solralio.vim.api.common.ProxySoftwareInformation;
import com.solralio.vim.api.common.credentials.Credentials;
import com.solralio.vim.internal.context.VimContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginParameters {
    private final String ecrId;
    private final String ecrSerial;
    private final LanguageType ecrLanguage;
    private final List<EcrCapabilitiesType> ecrCapabilities;
    private final String softwareName;
    private final String softwareVersion;
    private final String softwareManufacturer;
    private final String softwareCertification;
    /**
     * Never validated, so zero (the builder's default) and negative values reach the built object
     * unchanged.
     */
    private final int ecrPrinterLineLength;
    private final ProxySoftwareInformation proxySoftwareInformation;
    private final Credentials gatewayLoginCredentials;

    public String getEcrId() {
        return ecrId;
    }

    public String getEcrSerial() {
        return ecrSerial;
    }

    public LanguageType getEcrLanguage() {
        return ecrLanguage;
    }

    public List<EcrCapabilitiesType> getEcrCapabilities() {
        return Collections.unmodifiableList(ecrCapabilities);
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSoftwareManufacturer() {
        return softwareManufacturer;
    }

    public String getSoftwareCertification() {
        return softwareCertification;
    }

    public int getEcrPrinterLineLength() {
        return ecrPrinterLineLength;
    }

    public ProxySoftwareInformation getProxySoftwareInformation() {
        return proxySoftwareInformation;
    }

    public Credentials getGatewayLoginCredentials() {
        return gatewayLoginCredentials;
    }

    @Override
    public String toString() {
        // proxySoftwareInformation and gatewayLoginCredentials are appended only when non-null, so
        // an instance without them prints neither field name.
        return "LoginParameters{"
                + "ecrId='" + ecrId + '\''
                + ", ecrSerial='" + ecrSerial + '\''
                + ", ecrLanguage=" + ecrLanguage
                + ", ecrCapabilities=" + ecrCapabilities
                + ", softwareName='" + softwareName + '\''
                + ", softwareVersion='" + softwareVersion + '\''
                + ", softwareManufacturer='" + softwareManufacturer + '\''
                + ", softwareCertification='" + softwareCertification + '\''
                + ", ecrPrinterLineLength='" + ecrPrinterLineLength + '\''
                + (proxySoftwareInformation == null ? "" :
                ", proxySoftwareInformation='" + proxySoftwareInformation + '\'')
                + (gatewayLoginCredentials != null
                ? ", gatewayLoginCredentials='" + gatewayLoginCredentials + '\''
                : "")
                + '}';
    }

    private LoginParameters(Builder builder) {
        this.ecrId = builder.ecrId;
        this.ecrSerial = builder.ecrSerial;
        this.ecrLanguage = builder.ecrLanguage;
        this.ecrCapabilities = (builder.ecrCapabilities != null)
                ? builder.ecrCapabilities : Collections.emptyList();
        this.softwareName = builder.softwareName;
        this.softwareVersion = builder.softwareVersion;
        this.softwareManufacturer = builder.softwareManufacturer;
        this.softwareCertification = builder.softwareCertification;
        this.ecrPrinterLineLength = builder.ecrPrinterLineLength;
        this.proxySoftwareInformation = builder.proxySoftwareInformation;
        this.gatewayLoginCredentials = builder.gatewayLoginCredentials;
    }

    public static class Builder {
        private String ecrId;
        private String ecrSerial;
        private LanguageType ecrLanguage;
        /**
         * Final and created in the Builder constructor, so it is never null; the built object
         * keeps this same list.
         */
        private final List<EcrCapabilitiesType> ecrCapabilities;
        private String softwareName;
        private String softwareVersion;
        private String softwareManufacturer;
        private String softwareCertification;
        private int ecrPrinterLineLength;
        private ProxySoftwareInformation proxySoftwareInformation;
        private Credentials gatewayLoginCredentials;

        /**
         * Reads the default ECR language from the configuration behind VimContext.getInstance(),
         * so creating a Builder depends on that context. softwareCertification starts as "NONE"
         * and the printer line length as 0, so callers who set neither still pass validation. The
         * capability list starts empty and must get at least one entry before build().
         */
        public Builder() {
           ecrLanguage = VimContext.getInstance().getConfig().getDefaultEcrLanguage();
           ecrCapabilities = new ArrayList<>();
           softwareCertification = "NONE";
           ecrPrinterLineLength = 0;
        }

        public Builder ecrId(String value) {
            this.ecrId = value;
            return this;
        }

        public Builder ecrSerial(String value) {
            this.ecrSerial = value;
            return this;
        }

        /**
         * Overrides the configured default; passing null makes build() fail with "EcrLanguage is
         * required."
         */
        public Builder ecrLanguage(LanguageType value) {
            this.ecrLanguage = value;
            return this;
        }

        /**
         * Ignores a value equal to one already added and keeps first-added order. Adding the same
         * capability twice still leaves one entry, which is enough for validateEcrCapabilities.
         */
        public Builder addEcrCapability(final EcrCapabilitiesType value) {
            if (!ecrCapabilities.contains(value)) {
                ecrCapabilities.add(value);
            }
            return this;
        }

        public Builder softwareName(String value) {
            this.softwareName = value;
            return this;
        }

        public Builder softwareVersion(String value) {
            this.softwareVersion = value;
            return this;
        }

        public Builder softwareManufacturer(String value) {
            this.softwareManufacturer = value;
            return this;
        }

        /**
         * Replacing the "NONE" default with null or an empty string makes build() throw.
         */
        public Builder softwareCertification(String value) {
            this.softwareCertification = value;
            return this;
        }

        public Builder ecrPrinterLineLength(int value) {
            this.ecrPrinterLineLength = value;
            return this;
        }

        public Builder proxySoftwareInformation(ProxySoftwareInformation value) {
          this.proxySoftwareInformation = value;
          return this;
        }

        public Builder gatewayLoginCredentials(Credentials value) {
            this.gatewayLoginCredentials = value;
            return this;
        }

        /**
         * A failing check throws IllegalArgumentException before any object is created and changes
         * no builder state, so the builder can be corrected and built again.
         */
        public LoginParameters build() {
            validateParameters();
            return new LoginParameters(this);
        }

        /**
         * Checks run in this fixed order and stop at the first failure, so a builder missing both
         * the ECR id and the software name reports only "EcrId is required." Printer line length,
         * proxy information and gateway credentials are not checked.
         */
        private void validateParameters() {
            validateEcrId();
            validateEcrSerial();
            validateEcrLanguage();
            validateEcrCapabilities();
            validateSoftwareName();
            validateSoftwareVersion();
            validateSoftwareManufacturer();
            validateSoftwareCertification();
        }

        private void validateEcrId() {
            if ((ecrId == null) || ecrId.isEmpty()) {
                throw new IllegalArgumentException("EcrId is required.");
            }
        }

        private void validateEcrSerial() {
            if ((ecrSerial == null) || ecrSerial.isEmpty()) {
                throw new IllegalArgumentException("EcrSerial is required.");
            }
        }

        private void validateEcrLanguage() {
            if (ecrLanguage == null) {
                throw new IllegalArgumentException("EcrLanguage is required.");
            }
        }

        /**
         * Only emptiness is tested, so any single added capability satisfies this check.
         */
        private void validateEcrCapabilities() {
            if (ecrCapabilities.isEmpty()) {
                throw new IllegalArgumentException("EcrCapabilities is required.");
            }
        }

        private void validateSoftwareName() {
            if ((softwareName == null) || softwareName.isEmpty()) {
                throw new IllegalArgumentException("SoftwareName is required.");
            }
        }

        private void validateSoftwareVersion() {
            if ((softwareVersion == null) || softwareVersion.isEmpty()) {
                throw new IllegalArgumentException("SoftwareVersion is required.");
            }
        }

        private void validateSoftwareManufacturer() {
            if ((softwareManufacturer == null) || softwareManufacturer.isEmpty()) {
                throw new IllegalArgumentException("SoftwareManufacturer is required.");
            }
        }

        private void validateSoftwareCertification() {
            if ((softwareCertification == null) || softwareCertification.isEmpty()) {
                throw new IllegalArgumentException("SoftwareCertification is required.");
            }
        }

    }
}
