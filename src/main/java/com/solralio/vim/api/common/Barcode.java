package com.solralio.vim.api.common;


public class Barcode {
    private final BarcodeType barcodeType;
    private final String barcodeValue;

    private Barcode(Builder b) {
        barcodeType = b.barcodeType;
        barcodeValue = b.barcodeValue;
    }

    public static final class Builder {
        private BarcodeType barcodeType;
        private String barcodeValue;

        public Builder barcodeType(BarcodeType barcodeType) {
            this.barcodeType = barcodeType;
            return this;
        }

        public Builder barcodeValue(String barcodeValue) {
            this.barcodeValue = barcodeValue;
            return this;
        }

        public Barcode build() {
            return new Barcode(this);
        }
    }
}
