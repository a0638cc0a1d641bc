/*
 * Holds one built InputRequestData and the InputReceiver for it, and when run hands both to the
 * listener's onInputRequest. InputRequestNotifier.notifyInputRequest starts it on its own thread,
 * and the listener answers through the receiver rather than through a return value.
 */
package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.device_requests.input.InputRequestData;
import com.solralio.vim.api.listeners.InputRequestListener;

/**
 * Runnable used for running the listener.onInputRequest callback, which will run in a separate thread.
 */
final class InputRequestNotifyTask implements Runnable {
    private InputRequestListener listener;
    private InputRequestData data;
    private InputReceiver receiver;

    InputRequestNotifyTask(InputRequestNotifier notifier, InputRequestListener listener, InputRequestData data,
                           InputReceiver receiver) {
        this.listener = listener;
        this.data = data;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        listener.onInputRequest(data, receiver);
    }
}
