package com.solralio.vim.api.common.content;


public class FormattedText {

    private FormattedText(Builder b) {
    }

    public Void getText() {
        return null;
    }

    public static final class Builder {

        public FormattedText build() {
            return new FormattedText(this);
        }
    }
}
