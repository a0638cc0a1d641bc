package com.solralio.vim.api.device_requests.input;

import com.solralio.vim.api.common.DeviceType;
import com.solralio.vim.api.device_requests.display.DisplayOutput;

public class InputRequestData {
    private final String defaultInputString;
    private final DeviceType deviceType;
    private final DisplayOutput displayOutput;
    private final String ecrId;
    private final InputRequestType inputType;
    private final Integer maxLength;
    private final Integer minLength;
    private final String terminalId;
    private final Integer timeoutInSeconds;

    private InputRequestData(Builder b) {
        defaultInputString = b.defaultInputString;
        deviceType = b.deviceType;
        displayOutput = b.displayOutput;
        ecrId = b.ecrId;
        inputType = b.inputType;
        maxLength = b.maxLength;
        minLength = b.minLength;
        terminalId = b.terminalId;
        timeoutInSeconds = b.timeoutInSeconds;
    }

    public String getDefaultInputString() {
        return defaultInputString;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public DisplayOutput getDisplayOutput() {
        return displayOutput;
    }

    public String getEcrId() {
        return ecrId;
    }

    public InputRequestType getInputType() {
        return inputType;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public Integer getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public static final class Builder {
        private String defaultInputString;
        private DeviceType deviceType;
        private DisplayOutput displayOutput;
        private String ecrId;
        private InputRequestType inputType;
        private Integer maxLength;
        private Integer minLength;
        private String terminalId;
        private Integer timeoutInSeconds;

        public Builder defaultInputString(String defaultInputString) {
            this.defaultInputString = defaultInputString;
            return this;
        }

        public Builder deviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder displayOutput(DisplayOutput displayOutput) {
            this.displayOutput = displayOutput;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder inputType(InputRequestType inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder maxLength(Integer maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder minLength(Integer minLength) {
            this.minLength = minLength;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder timeoutInSeconds(Integer timeoutInSeconds) {
            this.timeoutInSeconds = timeoutInSeconds;
            return this;
        }

        public InputRequestData build() {
            return new InputRequestData(this);
        }
    }
}
