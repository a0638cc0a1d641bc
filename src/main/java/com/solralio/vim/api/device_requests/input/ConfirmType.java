package com.solralio.vim.api.device_requests.input;


public enum ConfirmType {
    Yes, No;
}
