/*
 * Carries display output for one ECR and terminal: the nested Builder collects an ECR id, a
 * terminal id and a list of display outputs, and build() hands the builder to the private
 * constructor, which copies each value. No value is checked, so the ids may stay null; only the
 * list gets a fallback.
 */
package com.solralio.vim.api.device_requests.display;

import java.util.Collections;
import java.util.List;

/**
 * ECR display output data
 */
public class DisplayRequestData {
    private final String ecrId;
    private final String terminalId;
    private final List<DisplayOutput> displayOutput;

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public List<DisplayOutput> getDisplayOutput() {
        return displayOutput;
    }

    @Override
    public String toString() {
        return "DisplayRequestData{"
                + "ecrId='" + ecrId + '\''
                + ", terminalId='" + terminalId + '\''
                + ", displayOutput=" + displayOutput
                + '}';
    }

    private DisplayRequestData(Builder builder) {
        this.ecrId = builder.ecrId;
        this.terminalId = builder.terminalId;
        // A missing list becomes an empty list, so getDisplayOutput never returns null; a list
        // that was given is kept as the same object, not copied.
        this.displayOutput = (builder.displayOutput != null) ? builder.displayOutput : Collections.emptyList();
    }

    public static final class Builder {
        private String ecrId;
        private String terminalId;
        private List<DisplayOutput> displayOutput;

        public final Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public final Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public final Builder display(List<DisplayOutput> displayOutput) {
            this.displayOutput = displayOutput;
            return this;
        }

        /**
         * Performs no validation, so build() on a fresh Builder gives an object with null ids and
         * an empty list.
         */
        public final DisplayRequestData build() {
            return new DisplayRequestData(this);
        }
    }
}
