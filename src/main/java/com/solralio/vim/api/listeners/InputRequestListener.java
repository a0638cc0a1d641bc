package com.solralio.vim.api.listeners;

import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.device_requests.input.InputRequestAbortedData;
import com.solralio.vim.api.device_requests.input.InputRequestData;

public interface InputRequestListener {
    void onInputRequest(InputRequestData inputRequestData, InputReceiver inputReceiver);
    void onInputRequestAborted(InputRequestAbortedData inputRequestAbortedData);
}
