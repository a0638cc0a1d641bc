package com.solralio.vim.api.device_requests.print;

import com.solralio.vim.api.common.content.ContentPredefined;
import com.solralio.vim.api.common.content.ContentText;

public class PrintContent {
    private final PrintFormatType format;
    private final ContentPredefined predefined;
    private final ContentText text;

    private PrintContent(Builder b) {
        format = b.format;
        predefined = b.predefined;
        text = b.text;
    }

    public PrintFormatType getFormat() {
        return format;
    }

    public ContentText getText() {
        return text;
    }

    public static final class Builder {
        private PrintFormatType format;
        private ContentPredefined predefined;
        private ContentText text;

        public Builder format(PrintFormatType format) {
            this.format = format;
            return this;
        }

        public Builder predefined(ContentPredefined predefined) {
            this.predefined = predefined;
            return this;
        }

        public Builder text(ContentText text) {
            this.text = text;
            return this;
        }

        public PrintContent build() {
            return new PrintContent(this);
        }
    }
}
