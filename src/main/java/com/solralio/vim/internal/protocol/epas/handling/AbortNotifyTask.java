/*
 * Carries the ECR and terminal IDs of an input request the terminal aborted. When run, it builds
 * an InputRequestAbortedData from them and passes it to the listener's onInputRequestAborted.
 * InputRequestNotifier.notifyInputAborted starts it on a new thread of its own.
 */
package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.device_requests.input.InputRequestAbortedData;
import com.solralio.vim.api.listeners.InputRequestListener;

/**
 * Runnable used for running the listener.onInputRequestAborted callback, which will run in a separate thread.
 */
final class AbortNotifyTask implements Runnable {
    private InputRequestNotifier notifier;
    private InputRequestListener listener;
    private String ecrId;
    private String poiId;

    AbortNotifyTask(InputRequestNotifier notifier,
                    InputRequestListener listener,
                    String ecrId,
                    String poiId) {
        this.notifier = notifier;
        this.listener = listener;
        this.ecrId = ecrId;
        this.poiId = poiId;
    }

    @Override
    public final void run() {
        // The POI ID is set as the terminal ID, matching how input requests are built from the
        // message header.
        final InputRequestAbortedData abort = new InputRequestAbortedData.Builder()
                .ecrId(this.ecrId)
                .terminalId(this.poiId)
                .build();

        listener.onInputRequestAborted(abort);
    }
}
