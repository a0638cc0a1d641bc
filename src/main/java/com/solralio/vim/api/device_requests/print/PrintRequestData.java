package com.solralio.vim.api.device_requests.print;


public class PrintRequestData {

    private PrintRequestData(Builder b) {
    }

    public byte[] getContent() {
        return null;
    }

    public Void getDocumentType() {
        return null;
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public boolean isSignatureRequired() {
        return false;
    }

    public static final class Builder {

        public PrintRequestData build() {
            return new PrintRequestData(this);
        }
    }
}
