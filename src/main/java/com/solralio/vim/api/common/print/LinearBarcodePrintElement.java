package com.solralio.vim.api.common.print;

import com.solralio.vim.api.common.BarcodeType;

public class LinearBarcodePrintElement implements PrintElement {
    private Integer height;
    private BarcodeType type;
    private String value;
    private Integer width;

    public Integer getHeight() {
        return height;
    }

    public BarcodeType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Integer getWidth() {
        return width;
    }
}
