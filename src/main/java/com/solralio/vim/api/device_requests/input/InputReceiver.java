package com.solralio.vim.api.device_requests.input;

import com.solralio.vim.api.common.signature_capture.Signature;

public interface InputReceiver {
    void inputCancel();
    void inputConfirmation(ConfirmType confirmType);
    void inputSignature(Signature signature);
    void inputText(String value);
}
