package com.solralio.vim.api.device_requests.print;

import com.solralio.vim.api.common.DocumentType;

public class PrintRequestData {
    private final PrintContent content;
    private final DocumentType documentType;
    private final String ecrId;
    private final boolean integratedPrint;
    private final boolean signatureRequired;
    private final String terminalId;

    private PrintRequestData(Builder b) {
        content = b.content;
        documentType = b.documentType;
        ecrId = b.ecrId;
        integratedPrint = b.integratedPrint;
        signatureRequired = b.signatureRequired;
        terminalId = b.terminalId;
    }

    public PrintContent getContent() {
        return content;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public static final class Builder {
        private PrintContent content;
        private DocumentType documentType;
        private String ecrId;
        private boolean integratedPrint;
        private boolean signatureRequired;
        private String terminalId;

        public Builder content(PrintContent content) {
            this.content = content;
            return this;
        }

        public Builder documentType(DocumentType documentType) {
            this.documentType = documentType;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder integratedPrint(boolean integratedPrint) {
            this.integratedPrint = integratedPrint;
            return this;
        }

        public Builder signatureRequired(boolean signatureRequired) {
            this.signatureRequired = signatureRequired;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public PrintRequestData build() {
            return new PrintRequestData(this);
        }
    }
}
