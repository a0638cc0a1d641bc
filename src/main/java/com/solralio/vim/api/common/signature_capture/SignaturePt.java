package com.solralio.vim.api.common.signature_capture;


public class SignaturePt {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public SignaturePt(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
