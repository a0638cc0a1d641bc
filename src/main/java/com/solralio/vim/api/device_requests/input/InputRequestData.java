package com.solralio.vim.api.device_requests.input;


public class InputRequestData {

    private InputRequestData(Builder b) {
    }

    public Void getDefaultInputString() {
        return null;
    }

    public Void getDeviceType() {
        return null;
    }

    public DisplayOutput getDisplayOutput() {
        return null;
    }

    public String getEcrId() {
        return null;
    }

    public InputRequestType getInputType() {
        return null;
    }

    public Integer getMaxLength() {
        return null;
    }

    public Void getMinLength() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public Integer getTimeoutInSeconds() {
        return null;
    }

    public static final class Builder {

        public InputRequestData build() {
            return new InputRequestData(this);
        }
    }
}
