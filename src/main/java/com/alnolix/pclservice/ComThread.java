package com.alnolix.pclservice;

import com.alnolix.pclutilities.PclLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * COM driver thread part for all Communication Drivers
 */
public abstract class ComThread extends Thread
{
    protected static final String TAG = BuildConfig.LibraryTag + "_" + BuildConfig.VERSION_NAME;
    /**
     * A cooperative stop: checkInterruption returns true once this is set, and it is never reset.
     */
    protected AtomicBoolean mStopping = new AtomicBoolean(false);
    protected AtomicBoolean mIdle = new AtomicBoolean(false);

    /**
     * call to cancel thread.
     * !!! If not calling method is not in the thread, then this will NOT stop the thread !
     * See interrupt call
     */
    void cancel() {
        PclLog.d(TAG, String.format("%s %d: Cancelling...", getClass().getSimpleName(), getId()));
        mStopping.set(true);
    }

    /** if TRUE, checkIdle() throws an InterruptedException so that the thread's processing stops
     * until its state goes FALSE */
    void setIdle(boolean idle) {
        PclLog.d(TAG, String.format("%s %d: idle %b", getClass().getSimpleName(), getId(), idle));
        mIdle.set(idle);
    }

    /**
     * An interrupt flag throws InterruptedException and is left set. A stop request returns true;
     * otherwise the result is false.
     */
    protected boolean checkInterruption() throws InterruptedException {
        boolean cancelled = false;
        if (isInterrupted()) {
            throw new InterruptedException();
        } else if (mStopping.get()) {
            cancelled = true;
        }
        return cancelled;
    }

    /**
     * Idle takes precedence: it throws even when no stop was requested.
     */
    protected boolean checkIdle() throws InterruptedException {
        boolean cancelled = false;
        if (mIdle.get()) {
            throw new InterruptedException();
        } else
        {
            cancelled = checkInterruption();
        }
        return cancelled;
    }
}
