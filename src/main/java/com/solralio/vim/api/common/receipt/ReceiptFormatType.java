package com.solralio.vim.api.common.receipt;


public enum ReceiptFormatType {
    Text;
}
