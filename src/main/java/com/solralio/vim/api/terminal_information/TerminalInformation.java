/*
 * Immutable description of one payment terminal, holding its serial number, protocol name and
 * version, optional sub-devices and a connection, assembled through the nested Builder. The
 * Builder's setters only record values. build() runs the validation chain and then passes the
 * builder to the private constructor, which copies each field and replaces an absent sub-device
 * list with an empty one. Because that constructor is only reached through build(), every instance
 * has a non-empty serial number, protocol exactly "EPAS", version exactly "2.0" and a non-null
 * connection.
 */
package com.solralio.vim.api.terminal_information;

import com.solralio.vim.api.terminal_information.terminal_connection.TerminalConnection;

import java.util.Collections;
import java.util.List;

public class TerminalInformation {

    private final String serialNumber;

    private final String protocolName;

    private final String protocolVersion;

    /**
     * Never null after construction: an unset list becomes an empty list, so callers can iterate
     * without a null check.
     */
    private final List<TerminalSubDevice> subDevices;

    private final TerminalConnection terminalConnection;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public List<TerminalSubDevice> getSubDevices() {
        return subDevices;
    }

    public TerminalConnection getTerminalConnection() {
        return terminalConnection;
    }

    @Override
    public String toString() {
        return "TerminalInformation{" +
                "serialNumber='" + serialNumber + '\'' +
                ", protocolName='" + protocolName + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", subDevices=" + subDevices +
                ", terminalConnection=" + terminalConnection +
                '}';
    }

    private TerminalInformation(final Builder builder) {
        this.serialNumber = builder.serialNumber;
        this.protocolName = builder.protocolName;
        this.protocolVersion = builder.protocolVersion;
        // Only the null case is replaced; a list that was set is kept as the same reference.
        this.subDevices = builder.subDevices != null ? builder.subDevices : Collections.EMPTY_LIST;
        this.terminalConnection = builder.terminalConnection;
    }

    public static class Builder {

        private String serialNumber;

        /**
         * The defaults equal the only values validateProtocolName and validateProtocolVersion
         * accept, so a builder that never calls protocolName or protocolVersion passes those
         * checks.
         */
        private String protocolName = "EPAS";

        private String protocolVersion = "2.0";

        private List<TerminalSubDevice> subDevices;

        private TerminalConnection terminalConnection;

        /**
         * Each setter returns the same builder for chaining; nothing is checked until build().
         */
        public Builder serialNumber(final String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder protocolName(final String protocolName) {
            this.protocolName = protocolName;
            return this;
        }

        public Builder protocolVersion(final String protocolVersion) {
            this.protocolVersion = protocolVersion;
            return this;
        }

        public Builder subDevices(final List<TerminalSubDevice> subDevices) {
            this.subDevices = subDevices;
            return this;
        }

        public Builder terminalConnection(final TerminalConnection terminalConnection) {
            this.terminalConnection = terminalConnection;
            return this;
        }

        /**
         * Throws IllegalArgumentException from the first failing check and creates nothing; on
         * success the constructor only reads the builder's fields.
         */
        public TerminalInformation build() {
            validateParameters();
            return new TerminalInformation(this);
        }

        /**
         * The checks run in a fixed order, so a builder missing both the serial number and the
         * connection reports the serial number.
         */
        private void validateParameters() {
            validateSerialNumber();
            validateProtocolName();
            validateProtocolVersion();
            validateTerminalConnection();
        }

        private void validateSerialNumber() {
            if (this.serialNumber == null || this.serialNumber.isEmpty()) {
                throw new IllegalArgumentException("SerialNumber is mandatory");
            }
        }

        private void validateProtocolName() {
            // The comparison is exact and case-sensitive: "EPAS" passes, while "epas" or null
            // throw. The null test comes first, so equals is never called on null.
            if (this.protocolName == null || this.protocolName.isEmpty() || !this.protocolName.equals("EPAS")) {
                throw new IllegalArgumentException("A valid protocolName is mandatory");
            }
        }

        private void validateProtocolVersion() {
            // Only the string "2.0" passes; "2" or "2.00" throw even though they read as the same
            // number.
            if (this.protocolVersion == null || this.protocolVersion.isEmpty() ||
                    !this.protocolVersion.equals("2.0")) {
                throw new IllegalArgumentException("A valid protocolVersion is mandatory");
            }
        }

        /**
         * Only null is rejected here; this class does not inspect what kind of connection it is.
         */
        private void validateTerminalConnection() {
            if (this.terminalConnection == null) {
                throw new IllegalArgumentException("TerminalConnection is mandatory");
            }
        }
    }
}
