package com.solralio.vim.api.common.receipt;

import com.solralio.vim.api.common.DocumentType;

public class Receipt {
    private final ReceiptContent content;
    private final DocumentType documentType;
    private final boolean integratedPrint;
    private final boolean signatureRequired;

    private Receipt(Builder b) {
        content = b.content;
        documentType = b.documentType;
        integratedPrint = b.integratedPrint;
        signatureRequired = b.signatureRequired;
    }

    public ReceiptContent getContent() {
        return content;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public static final class Builder {
        private ReceiptContent content;
        private DocumentType documentType;
        private boolean integratedPrint;
        private boolean signatureRequired;

        public Builder content(ReceiptContent content) {
            this.content = content;
            return this;
        }

        public Builder documentType(DocumentType documentType) {
            this.documentType = documentType;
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

        public Receipt build() {
            return new Receipt(this);
        }
    }
}
