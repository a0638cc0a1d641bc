package com.solralio.vim.api.device_requests.display;

import com.solralio.vim.api.common.content.ContentPredefined;
import com.solralio.vim.api.common.content.ContentText;
import com.solralio.vim.api.common.signature_capture.Signature;

public class DisplayContent {
    private final DisplayContent content;
    private final DisplayFormatType format;
    private final ContentPredefined predefined;
    private final Signature signature;
    private final ContentText text;

    private DisplayContent(Builder b) {
        content = b.content;
        format = b.format;
        predefined = b.predefined;
        signature = b.signature;
        text = b.text;
    }

    public DisplayFormatType getFormat() {
        return format;
    }

    public ContentText getText() {
        return text;
    }

    public static final class Builder {
        private DisplayContent content;
        private DisplayFormatType format;
        private ContentPredefined predefined;
        private Signature signature;
        private ContentText text;

        public Builder content(DisplayContent content) {
            this.content = content;
            return this;
        }

        public Builder format(DisplayFormatType format) {
            this.format = format;
            return this;
        }

        public Builder predefined(ContentPredefined predefined) {
            this.predefined = predefined;
            return this;
        }

        public Builder signature(Signature signature) {
            this.signature = signature;
            return this;
        }

        public Builder text(ContentText text) {
            this.text = text;
            return this;
        }

        public DisplayContent build() {
            return new DisplayContent(this);
        }
    }
}
