package com.solralio.vim.api.common;


public class Input {
    private final Barcode barcode;
    private final Input input;
    private final InputType inputType;

    private Input(Builder b) {
        barcode = b.barcode;
        input = b.input;
        inputType = b.inputType;
    }

    public static final class Builder {
        private Barcode barcode;
        private Input input;
        private InputType inputType;

        public Builder barcode(Barcode barcode) {
            this.barcode = barcode;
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

        public Input build() {
            return new Input(this);
        }
    }
}
