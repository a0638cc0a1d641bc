package com.solralio.vim.api.device_requests.input;

import com.solralio.vim.api.common.signature_capture.Signature;

public interface InputReceiver {
    void inputCancel();
    void inputConfirmation(ConfirmType a0);
    void inputSignature(Signature a0);
    void inputText(String a0);
}
