/*
 * Tracks whether a transaction is open by listening to the monitor client. A start sets the flag.
 * Finish, abort and suspend clear it, and each callback then notifies observers of TRN_STATE_URI
 * so they can re-read isTrnActive().
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverUris;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.helpers.ContextProvider;

/**
 * Monitors the transaction status of the BizLogic.
 */
public class TrnStateListener extends BizLogicMonitorServiceClientAdapter
{
    /**
     * Only the monitor callbacks change this: started sets it, and finished, aborted and suspended
     * clear it.
     */
    private boolean trnActive;

    /**
     * Registers itself on construction, so callbacks arrive as soon as the object exists;
     * isTrnActive() is false until the first start.
     */
    public TrnStateListener()
    {
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    public boolean isTrnActive()
    {
        return trnActive;
    }

    /**
     * The flag is set before the notification, so observers that react to it already see the new
     * value.
     */
    @Override public void onTrnStarted(TrnDataLine trnData)
    {
        trnActive = true;

        // A null observer argument means no registered observer is skipped.
        ContextProvider.getAppContext().getContentResolver().notifyChange(ContentObserverUris.TRN_STATE_URI, null);
    }

    @Override public void onTrnFinished(TrnDataLine trnData)
    {
        trnActive = false;

        ContextProvider.getAppContext().getContentResolver().notifyChange(ContentObserverUris.TRN_STATE_URI, null);
    }

    @Override public void onTrnAborted(TrnDataLine trnData)
    {
        trnActive = false;

        ContextProvider.getAppContext().getContentResolver().notifyChange(ContentObserverUris.TRN_STATE_URI, null);
    }

    @Override public void onTrnSuspended(TrnDataLine trnData)
    {
        trnActive = false;

        ContextProvider.getAppContext().getContentResolver().notifyChange(ContentObserverUris.TRN_STATE_URI, null);
    }
}
