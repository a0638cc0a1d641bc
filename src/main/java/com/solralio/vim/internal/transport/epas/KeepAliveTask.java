/*
 * Timer task that sends an empty IncomingMessage through the owner's send, which turns it into a
 * 4-byte header-only frame; exceptions are logged so that the shared Timer thread keeps running.
 */
package com.solralio.vim.internal.transport.epas;

import com.solralio.vim.internal.transport.IncomingMessage;

final class KeepAliveTask extends java.util.TimerTask {

    private EpasTransportHandler owner;

    KeepAliveTask(final EpasTransportHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            EpasTransportHandler.logger.trace("Sending keep alive");
            owner.send(new IncomingMessage(new byte[0]));
        } catch (Exception ex) {
            EpasTransportHandler.logger.error("KeepAliveTimeout exception: ", ex);
        }
    }
}
