package com.solralio.vim.api.common;


public class Barcode {

    private Barcode(Builder b) {
    }

    public static final class Builder {

        public Barcode build() {
            return new Barcode(this);
        }
    }
}
