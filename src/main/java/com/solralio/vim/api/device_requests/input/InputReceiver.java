package com.solralio.vim.api.device_requests.input;


public interface InputReceiver {
    void inputCancel();
    void inputConfirmation(ConfirmType a0);
    void inputText(String a0);
}
