package com.solralio.vim.api.common.text_formatting;


public enum TextAlignment {
    Left, Right, Centered;
}
