package com.solralio.vim.api.common.print;


public class AztecCodePrintElement {

    public Void getHeight() {
        return null;
    }

    public Void getValue() {
        return null;
    }

    public Void getWidth() {
        return null;
    }
}
