/*
 * Tracks whether a transaction is in progress from BizLogicMonitorServiceClient callbacks: a start
 * sets the flag, and finish, abort or suspend clears it. Each change posts a content-change notice
 * for RegSubtotalLineBackgroundProvider's URI so that its observers re-query. AppDataLogger reads
 * the flag through BizLogicFeaturesManager.
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import com.belvinia.ecroandroid.Data.ContentProviders.RegSubtotalLineBackgroundProvider;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

public class TrnStateMonitor extends BizLogicMonitorServiceClientAdapter {
    private boolean mTransactionActive;

    public TrnStateMonitor() {
        mTransactionActive = false;
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onTrnStarted(final TrnDataLine trnDataLine) {
        // Set before notifying, so an observer that re-queries already sees the new state. A null
        // observer and false syncToNetwork mean every registered observer is told, with no sync
        // request.
        mTransactionActive = true;
        // notify RegSubtotal background text
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegSubtotalLineBackgroundProvider.getUri(), null, false);
    }

    @Override
    public void onTrnFinished(final TrnDataLine trnDataLine) {
        mTransactionActive = false;
        // notify RegSubtotal background text
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegSubtotalLineBackgroundProvider.getUri(), null, false);
    }

    @Override
    public void onTrnAborted(final TrnDataLine trnDataLine) {
        mTransactionActive = false;
        // notify RegSubtotal background text
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegSubtotalLineBackgroundProvider.getUri(), null, false);
    }

    /**
     * A suspended transaction counts as inactive, the same as a finished or aborted one; no
     * separate state is kept.
     */
    @Override
    public void onTrnSuspended(final TrnDataLine trnDataLine) {
        mTransactionActive = false;
        // notify RegSubtotal background text
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegSubtotalLineBackgroundProvider.getUri(), null, false);
    }

    /**
     * Returns false until the first start callback, then the effect of the most recent callback.
     */
    public boolean isTransactionActive() {
        return mTransactionActive;
    }

}
