package com.solralio.vim.api.device_requests.print;


public interface PrintReceiver {
    void printFailure();
    void printSuccess();
}
