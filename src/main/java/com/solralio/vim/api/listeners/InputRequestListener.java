package com.solralio.vim.api.listeners;

import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.device_requests.input.InputRequestAbortedData;
import com.solralio.vim.api.device_requests.input.InputRequestData;

public interface InputRequestListener {
    void onInputRequest(InputRequestData a0, InputReceiver a1);
    void onInputRequestAborted(InputRequestAbortedData a0);
}
