package com.solralio.vim.api.results;

import com.solralio.vim.api.common.DeviceType;
import com.solralio.vim.api.common.Input;
import com.solralio.vim.api.common.InputType;

public class InputResult {
    private final DeviceType device;
    private final String ercId;
    private final Input input;
    private final InputType inputType;
    private final String terminalId;

    private InputResult(Builder b) {
        device = b.device;
        ercId = b.ercId;
        input = b.input;
        inputType = b.inputType;
        terminalId = b.terminalId;
    }

    public String getEcrId() {
        return ercId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private DeviceType device;
        private String ercId;
        private Input input;
        private InputType inputType;
        private String terminalId;

        public Builder device(DeviceType device) {
            this.device = device;
            return this;
        }

        public Builder ercId(String ercId) {
            this.ercId = ercId;
            return this;
        }

        public Builder input(Input input) {
            this.input = input;
            return this;
        }

        public Builder inputType(InputType inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public InputResult build() {
            return new InputResult(this);
        }
    }
}
