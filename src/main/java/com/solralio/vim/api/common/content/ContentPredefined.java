package com.solralio.vim.api.common.content;


public class ContentPredefined {

    private ContentPredefined(Builder b) {
    }

    public static final class Builder {

        public ContentPredefined build() {
            return new ContentPredefined(this);
        }
    }
}
