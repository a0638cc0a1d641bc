package com.solralio.vim.api.device_requests.print;


public enum PrintFormatType {
    Text, Predefined;
}
