package com.solralio.vim.api.common.receipt;

import com.solralio.vim.api.common.content.ContentText;

public class ReceiptContent {
    private final ReceiptContent content;
    private final ReceiptFormatType format;
    private final ContentText text;

    private ReceiptContent(Builder b) {
        content = b.content;
        format = b.format;
        text = b.text;
    }

    public ReceiptFormatType getFormat() {
        return format;
    }

    public ContentText getText() {
        return text;
    }

    public static final class Builder {
        private ReceiptContent content;
        private ReceiptFormatType format;
        private ContentText text;

        public Builder content(ReceiptContent content) {
            this.content = content;
            return this;
        }

        public Builder format(ReceiptFormatType format) {
            this.format = format;
            return this;
        }

        public Builder text(ContentText text) {
            this.text = text;
            return this;
        }

        public ReceiptContent build() {
            return new ReceiptContent(this);
        }
    }
}
