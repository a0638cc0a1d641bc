package com.solralio.vim.api.common.print;


public class QrCodePrintElement implements PrintElement {
    private ErrorCorrectionLevel errorCorrection;
    private Integer height;
    private String value;
    private Integer width;

    public ErrorCorrectionLevel getErrorCorrection() {
        return errorCorrection;
    }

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
