package com.solralio.vim.api.common.content;


public class FormattedText {
    private final String text;

    private FormattedText(Builder b) {
        text = b.text;
    }

    public String getText() {
        return text;
    }

    public static final class Builder {
        private String text;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public FormattedText build() {
            return new FormattedText(this);
        }
    }
}
