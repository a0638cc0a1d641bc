package com.solralio.vim.api.common;


public enum LanguageType {
    English;
}
