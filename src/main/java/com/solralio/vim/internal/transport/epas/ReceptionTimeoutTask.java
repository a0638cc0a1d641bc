/*
 * Timer task that calls the owner's onReceptionTimeout, which decides for itself whether the
 * timeout is still current; exceptions are logged so the shared Timer thread survives.
 */
package com.solralio.vim.internal.transport.epas;

final class ReceptionTimeoutTask extends java.util.TimerTask {

    private EpasTransportHandler owner;

    ReceptionTimeoutTask(final EpasTransportHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.onReceptionTimeout();
        } catch (Exception ex) {
            EpasTransportHandler.logger.error("OnMessageReceptionTimeout exception: ", ex);
        }
    }
}
