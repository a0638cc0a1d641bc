package com.solralio.vim.api.common.signature_capture;


public class SignaturePt {

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }
}
