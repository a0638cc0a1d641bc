/*
 * Holds the terminal details of a login result: ids, serial number, timestamp, software details,
 * environment, capabilities, global status, printer line length and optional proxy software
 * information. Values are set through the fluent Builder, and the private constructor copies them
 * into final fields without validating any of them. Capabilities are added one at a time with
 * duplicates skipped, and the built result keeps the builder's own list instance.
 */
package com.solralio.vim.api.results;

import com.solralio.vim.api.common.ProxySoftwareInformation;
import com.solralio.vim.api.common.TerminalCapabilitiesType;
import com.solralio.vim.api.common.TerminalEnvironmentType;
import com.solralio.vim.api.common.TerminalGlobalStatusType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LoginResult {
    private final String ecrId;
    private final String terminalId;
    private final String terminalSerialNumber;
    private final Date timestamp;
    private final String terminalSoftwareManufacturer;
    private final String terminalSoftwareName;
    private final String terminalSoftwareVersion;
    private final String terminalSoftwareCertificationCode;
    private final TerminalEnvironmentType terminalEnvironment;
    private final List<TerminalCapabilitiesType> terminalCapabilities;
    private final TerminalGlobalStatusType terminalGlobalStatus;
    /**
     * Holds 0 when the builder never set it.
     */
    private final int terminalPrinterLineLength;

    /**
     * Optional; toString leaves it out entirely when null.
     */
    private final ProxySoftwareInformation proxySoftwareInformation;

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Returns the same Date instance that was given to the builder.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public String getTerminalSoftwareManufacturer() {
        return terminalSoftwareManufacturer;
    }

    public String getTerminalSoftwareName() {
        return terminalSoftwareName;
    }

    public String getTerminalSoftwareVersion() {
        return terminalSoftwareVersion;
    }

    public String getTerminalSoftwareCertificationCode() {
        return terminalSoftwareCertificationCode;
    }

    public TerminalEnvironmentType getTerminalEnvironment() {
        return terminalEnvironment;
    }

    /**
     * Returns the list the builder filled, not a copy or a read-only view.
     */
    public List<TerminalCapabilitiesType> getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getTerminalSerialNumber() {
        return terminalSerialNumber;
    }

    public TerminalGlobalStatusType getTerminalGlobalStatus() { return terminalGlobalStatus; }

    public int getTerminalPrinterLineLength() {
        return terminalPrinterLineLength;
    }

    public ProxySoftwareInformation getProxySoftwareInformation() {
        return proxySoftwareInformation;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null id prints as 'null'. The proxy
        // segment is appended only when present, so a result without it ends with
        // terminalPrinterLineLength=0}.
        return "LoginResult{" +
                "ecrId='" + ecrId + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", terminalSerialNumber='" + terminalSerialNumber + '\'' +
                ", timestamp=" + timestamp +
                ", terminalSoftwareManufacturer='" + terminalSoftwareManufacturer + '\'' +
                ", terminalSoftwareName='" + terminalSoftwareName + '\'' +
                ", terminalSoftwareVersion='" + terminalSoftwareVersion + '\'' +
                ", terminalSoftwareCertificationCode='" + terminalSoftwareCertificationCode + '\'' +
                ", terminalEnvironment=" + terminalEnvironment +
                ", terminalCapabilities=" + terminalCapabilities +
                ", terminalGlobalStatus=" + terminalGlobalStatus +
                ", terminalPrinterLineLength=" + terminalPrinterLineLength +
                (proxySoftwareInformation == null ? "" : ", proxySoftwareInformation='" + proxySoftwareInformation + '\'') +
                '}';
    }

    /**
     * Runs only from Builder.build() and performs no checks.
     */
    private LoginResult(Builder builder) {

        ecrId = builder.ecrId;
        terminalId = builder.terminalId;
        terminalSerialNumber = builder.terminalSerialNumber;
        timestamp = builder.timestamp;
        terminalSoftwareManufacturer = builder.terminalSoftwareManufacturer;
        terminalSoftwareName = builder.terminalSoftwareName;
        terminalSoftwareVersion = builder.terminalSoftwareVersion;
        terminalSoftwareCertificationCode = builder.terminalSoftwareCertificationCode;
        terminalEnvironment = builder.terminalEnvironment;
        // The result keeps the builder's list instance rather than a copy, so capabilities added
        // to the same builder after build() also appear in this result.
        terminalCapabilities = builder.terminalCapabilities != null ?
                builder.terminalCapabilities : Collections.<TerminalCapabilitiesType>emptyList();
        terminalGlobalStatus = builder.terminalGlobalStatus;
        terminalPrinterLineLength = builder.terminalPrinterLineLength;
        proxySoftwareInformation = builder.proxySoftwareInformation;
    }


    public static final class Builder {

        private String ecrId;
        private String terminalId;
        private String terminalSerialNumber;
        private Date timestamp;
        private String terminalSoftwareManufacturer;
        private String terminalSoftwareName;
        private String terminalSoftwareVersion;
        private String terminalSoftwareCertificationCode;
        private TerminalEnvironmentType terminalEnvironment;
        /**
         * Final and created along with the builder, so capabilities can only be appended through
         * addTerminalCapabilities, never replaced.
         */
        private final List<TerminalCapabilitiesType> terminalCapabilities = new ArrayList<TerminalCapabilitiesType>();
        private TerminalGlobalStatusType terminalGlobalStatus;
        /**
         * A result built without calling this setter reports 0.
         */
        private int terminalPrinterLineLength = 0;
        private ProxySoftwareInformation proxySoftwareInformation;

        public final Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public final Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public final Builder timestamp(Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public final Builder terminalSoftwareManufacturer(String terminalSoftwareManufacturer) {
            this.terminalSoftwareManufacturer = terminalSoftwareManufacturer;
            return this;
        }

        public final Builder terminalSoftwareName(String terminalSoftwareName) {
            this.terminalSoftwareName = terminalSoftwareName;
            return this;
        }

        public final Builder terminalSoftwareVersion(String terminalSoftwareVersion) {
            this.terminalSoftwareVersion = terminalSoftwareVersion;
            return this;
        }

        public final Builder terminalSoftwareCertificationCode(String terminalSoftwareCertificationCode) {
            this.terminalSoftwareCertificationCode = terminalSoftwareCertificationCode;
            return this;
        }

        public final Builder terminalEnvironment(TerminalEnvironmentType terminalEnvironment) {
            this.terminalEnvironment = terminalEnvironment;
            return this;
        }

        public final Builder addTerminalCapabilities(TerminalCapabilitiesType terminalCapabilities) {
            // Skips values already present, compared with equals, and keeps first-insertion order;
            // adding A, B, A stores [A, B].
            if (!this.terminalCapabilities.contains(terminalCapabilities)) {
                this.terminalCapabilities.add(terminalCapabilities);
            }
            return this;
        }

        public final Builder terminalSerialNumber(String terminalSerialNumber) {
            this.terminalSerialNumber = terminalSerialNumber;
            return this;
        }

        public final Builder terminalGlobalStatus(TerminalGlobalStatusType terminalGlobalStatus) {
            this.terminalGlobalStatus = terminalGlobalStatus;
            return this;
        }

        public final Builder terminalPrinterLineLength(final int terminalPrinterLineLength) {
            this.terminalPrinterLineLength = terminalPrinterLineLength;
            return this;
        }

        public final Builder proxySoftwareInformation(final ProxySoftwareInformation proxySoftwareInformation) {
            this.proxySoftwareInformation = proxySoftwareInformation;
            return this;
        }

        /**
         * Each call creates a new result, but all results from one builder share its capabilities
         * list.
         */
        public final LoginResult build() {
            return new LoginResult(this);
        }
    }

}
