package com.solralio.vim.api.common.signature_capture;


public class SignatureArea {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public SignatureArea(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
