/*
 * Holds an ECR id and an ordered list of print elements, collected through the nested Builder.
 * build() requires a non-empty ECR id and at least one element. The built object keeps the
 * builder's list and exposes it through a read-only view.
 */
package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.print.PrintElement;
import com.solralio.vim.api.common.print.TextPrintElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintParameters {
    private final String ecrId;
    private final List<PrintElement> printElements;

    public String getEcrId() {
        return ecrId;
    }

    public List<PrintElement> getPrintElements() {
        return Collections.unmodifiableList(printElements);
    }

    @Override
    public String toString() {
        return "PrintParameters{"
                + "ecrId='" + ecrId + '\''
                + ", printElements=" + printElements
                + '}';
    }

    private PrintParameters(final Builder builder) {
        this.ecrId = builder.ecrId;
        this.printElements = builder.printElements;
    }

    public static class Builder {
        private String ecrId;
        private List<PrintElement> printElements = new ArrayList<>();

        public Builder ecrId(final String value) {
            this.ecrId = value;
            return this;
        }

        /**
         * Unlike the add methods of the other builders, this one does not skip duplicates: adding
         * the same element twice keeps both, in the order added.
         */
        public Builder addPrintElement(final PrintElement value) {
            printElements.add(value);
            return this;
        }

        /**
         * Wraps plain text in a TextPrintElement built through its Builder, so
         * addPrintElement("Total") appends one text element holding "Total".
         */
        public Builder addPrintElement(final String printContent) {
            printElements.add(new TextPrintElement.Builder().text(printContent).build());
            return this;
        }

        public PrintParameters build() {
            validateEcrId();
            validatePrintElements();
            return new PrintParameters(this);
        }

        private void validateEcrId() {
            if ((ecrId == null) || ecrId.isEmpty()) {
                throw new IllegalArgumentException("EcrId is required.");
            }
        }

        /**
         * Elements from both addPrintElement overloads count toward this check, so one text line
         * is enough.
         */
        private void validatePrintElements() {
            if (printElements.isEmpty()) {
                throw new IllegalArgumentException("No print elements added.");
            }
        }
    }

}
