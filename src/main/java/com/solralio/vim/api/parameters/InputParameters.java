package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.InputType;

public class InputParameters {
    private final String ecrId;
    private final InputType inputType;
    private final Integer timeoutInSeconds;

    private InputParameters(Builder b) {
        ecrId = b.ecrId;
        inputType = b.inputType;
        timeoutInSeconds = b.timeoutInSeconds;
    }

    public String getEcrId() {
        return ecrId;
    }

    public InputType getInputType() {
        return inputType;
    }

    public Integer getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public static final class Builder {
        private String ecrId;
        private InputType inputType;
        private Integer timeoutInSeconds;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder inputType(InputType inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder timeoutInSeconds(Integer timeoutInSeconds) {
            this.timeoutInSeconds = timeoutInSeconds;
            return this;
        }

        public InputParameters build() {
            return new InputParameters(this);
        }
    }
}
