package com.solralio.vim.api.common.receipt;


public class Receipt {

    private Receipt(Builder b) {
    }

    public byte[] getContent() {
        return null;
    }

    public Void getDocumentType() {
        return null;
    }

    public boolean isSignatureRequired() {
        return false;
    }

    public static final class Builder {

        public Receipt build() {
            return new Receipt(this);
        }
    }
}
