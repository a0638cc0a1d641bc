package com.solralio.vim.api.common.signature_capture;


public class Signature {

    private Signature(Builder b) {
    }

    public Void getArea() {
        return null;
    }

    public Void getImageData() {
        return null;
    }

    public Void getImageFormat() {
        return null;
    }

    public Void getPoints() {
        return null;
    }

    public Boolean isVerified() {
        return null;
    }

    public static final class Builder {

        public Signature build() {
            return new Signature(this);
        }
    }
}
