/*
 * Holds one built PrintRequestData and the notifier that made it. When run, it passes the data and
 * the notifier's shared PrintReceiver to the listener's onPrintRequest.
 */
package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.device_requests.print.PrintRequestData;
import com.solralio.vim.api.listeners.PrintRequestListener;

/**
 * Runnable used for running the listener.onPrintRequest callback, which will run in a separate thread.
 */
final class PrintRequestNotifyTask implements Runnable {
    private PrintRequestNotifier notifier;
    private PrintRequestListener listener;
    private PrintRequestData data;

    PrintRequestNotifyTask(PrintRequestNotifier notifier, PrintRequestListener listener, PrintRequestData data) {
        this.notifier = notifier;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        // The receiver is read from the notifier when the task runs, so the task keeps no copy of
        // it.
        listener.onPrintRequest(data, notifier.receiver);
    }
}
