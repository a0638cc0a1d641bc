/*
 * Forwards the start and completion of retail transactions to the payment client that matches the
 * device model. SunMi P2 SE or P3-compatible devices go to MilaviaClient, and PM500-compatible
 * ones go to Pm500Client. Each start tells the client whether this is the first transaction since
 * the system-started event and whether it is return-only. The two model checks are separate ifs,
 * so a device passing both would notify both clients.
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import android.util.Log;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SystemStartedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.MilaviaClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Pm500Client;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

//SunMi (Milavia) and PM500 payment client specific logic

public class PaymentAppLogic extends BizLogicMonitorServiceClientAdapter {
    /**
     * True from onSystemStarted until the next transaction start, which reports it and then clears
     * it.
     */
    private boolean mSystemStarted = false;

    public PaymentAppLogic() {
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }


    @Override
    public void onSystemStarted(final SystemStartedEventData systemStartedEventData) {
        mSystemStarted = true;
    }

    /**
     * trnDataLine and its retailTrnSettings must be non-null, since the log line reads them before
     * any model check.
     */
    @Override
    public void onTrnStarted(final TrnDataLine trnDataLine) {
         Log.d("PaymentAppLogic", "Trn Type: " + trnDataLine.trnType + " Retail Type: " + trnDataLine.retailTrnSettings.retailType);

        if (DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()) {
            // Only RetailType_ReturnOnly counts as a return transaction; every other retail type
            // passes false.
            boolean returnTransaction= trnDataLine.retailTrnSettings.retailType == Trn.RetailType.RetailType_ReturnOnly;
            ((MilaviaClient)MilaviaClient.getInstance()).onRetailTrnStarted(mSystemStarted, returnTransaction);
        }
        if (DeviceSpecificsHelper.isModelPM500Compatible()) {
            ((Pm500Client)Pm500Client.getInstance()).onRetailTrnStarted(mSystemStarted, trnDataLine.retailTrnSettings.retailType == Trn.RetailType.RetailType_ReturnOnly);
        }

        // Cleared after notifying, so only the first transaction after a system start reports
        // true. Later ones report false until onSystemStarted fires again.
        mSystemStarted = false;
    }

    @Override
    public void onTrnFinishedAndTotalsUpdated(final TrnDataLine trnDataLine) {
        // Aborted transactions are forwarded to neither client.
        if(trnDataLine.status.aborted) {
            return;
        }

        // MilaviaClient receives the transaction status, which is known here not to be aborted.
        if (DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()) {
            ((MilaviaClient)MilaviaClient.getInstance()).onRetailTrnFinishedAndTotalsUpdated(trnDataLine.status);
        }
        // PM500 receives no status, only the notification itself.
        if (DeviceSpecificsHelper.isModelPM500Compatible()) {
            ((Pm500Client)Pm500Client.getInstance()).onRetailTrnFinishedAndTotalsUpdated();
        }
    }

}
