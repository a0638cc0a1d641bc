package com.solralio.vim.api.common.text_formatting;


public enum TextWidth {
    SingleWidth, DoubleWidth;
}
