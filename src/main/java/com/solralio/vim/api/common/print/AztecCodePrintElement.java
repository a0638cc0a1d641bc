package com.solralio.vim.api.common.print;


public class AztecCodePrintElement implements PrintElement {
    private Integer height;
    private String value;
    private Integer width;

    public Integer getHeight() {
        return height;
    }

    public String getValue() {
        return value;
    }

    public Integer getWidth() {
        return width;
    }
}
