package com.solralio.vim.api.listeners;

import com.solralio.vim.api.device_requests.print.PrintReceiver;
import com.solralio.vim.api.device_requests.print.PrintRequestData;

public interface PrintRequestListener {
    void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver);
}
