package com.solralio.vim.api.common;

public enum LanguageType {
    English("en");

    private final String iso639_1;

    LanguageType(String iso639_1) {
        this.iso639_1 = iso639_1;
    }

    public String getISO639_1_Language() {
        return iso639_1;
    }
}
