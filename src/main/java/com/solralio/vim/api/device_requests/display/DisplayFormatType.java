package com.solralio.vim.api.device_requests.display;


public enum DisplayFormatType {
    Text, Signature, Predefined;
}
