package com.solralio.vim.api.common;


public enum InputType {
    Barcode;
}
