package com.solralio.vim.api.device_requests.input;


public enum InputRequestType {
    Text, Password, Email, SignatureCapture, Confirmation;
}
