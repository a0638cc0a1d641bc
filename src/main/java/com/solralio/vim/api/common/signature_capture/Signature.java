package com.solralio.vim.api.common.signature_capture;


public class Signature {
    private final SignatureArea area;
    private final byte[] imageData;
    private final ImageFormatType imageFormat;
    private final SignaturePt[] points;
    private final boolean verified;

    private Signature(Builder b) {
        area = b.area;
        imageData = b.imageData;
        imageFormat = b.imageFormat;
        points = b.points;
        verified = b.verified;
    }

    public SignatureArea getArea() {
        return area;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public ImageFormatType getImageFormat() {
        return imageFormat;
    }

    public SignaturePt[] getPoints() {
        return points;
    }

    public boolean isVerified() {
        return verified;
    }

    public static final class Builder {
        private SignatureArea area;
        private byte[] imageData;
        private ImageFormatType imageFormat;
        private SignaturePt[] points;
        private boolean verified;

        public Builder area(SignatureArea area) {
            this.area = area;
            return this;
        }

        public Builder imageData(byte[] imageData) {
            this.imageData = imageData;
            return this;
        }

        public Builder imageFormat(ImageFormatType imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder points(SignaturePt[] points) {
            this.points = points;
            return this;
        }

        public Builder verified(boolean verified) {
            this.verified = verified;
            return this;
        }

        public Signature build() {
            return new Signature(this);
        }
    }
}
