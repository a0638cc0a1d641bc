package com.solralio.vim.api.common.print;


public enum ErrorCorrectionLevel {
    Low, Medium, Quartile, High;
}
