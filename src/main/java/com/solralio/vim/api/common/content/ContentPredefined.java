package com.solralio.vim.api.common.content;


public class ContentPredefined {
    private final String referenceId;

    private ContentPredefined(Builder b) {
        referenceId = b.referenceId;
    }

    public static final class Builder {
        private String referenceId;

        public Builder referenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        public ContentPredefined build() {
            return new ContentPredefined(this);
        }
    }
}
