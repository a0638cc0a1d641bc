package com.belvinia.ecroandroid.ui.grid;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.Cloud.CloudClientBackgroundEvent;
import com.belvinia.androidlib.services.Payment.PaymentClientEvent;
import com.belvinia.androidlib.services.usbdevice.USBstorageEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;

import java.util.EventObject;

/**
 * Turns service events into progress bar requests for the grid: a cloud update (only when the
 * ProgressBarManager feature setting ShowProgressBarDuringCloudUpdateProcess is on), a fiscal USB
 * storage that is not mounted, and a payment app that is still connecting.
 */
public class ProgressBarManager implements ServiceMonitorClient.Listener
{
    public interface Listener
    {
        void onShowProgressBar(String statusText);
        void onHideProgressBar();
    }

    private static final ProgressBarManager mInstance = new ProgressBarManager();
    private Listener mListener;
    private boolean mInitialized;

    public static ProgressBarManager getInstance()
    {
        return mInstance;
    }

    /**
     * Subscribes to the service monitor once; later calls do nothing.
     */
    public void init()
    {
        if (!mInitialized)
        {
            ServiceMonitorClient.getInstance().addListener(this);
            mInitialized = true;
        }
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    private void show(String statusText)
    {
        if (mListener != null)
            mListener.onShowProgressBar(statusText);
    }

    private void hide()
    {
        if (mListener != null)
            mListener.onHideProgressBar();
    }

    private boolean isShownDuringCloudUpdate()
    {
        SharedPreferencesAccess config = BizLogicFeaturesManager.getInstance().getConfigAccess("ProgressBarManager", false);
        return config != null && config.getConfigBooleanValue(
                BizLogicFeaturesManager.BIZ_LOGIC_FEATURES_CONFIG_NAME_SHOW_PROGRESS_BAR_DURING_CLOUD_UPDATE_PROCESS, false);
    }

    @Override
    public void onAppEvent(EventObject ev)
    {
    }

    @Override
    public void onServiceEvent(EventObject ev)
    {
        if (ev instanceof CloudClientBackgroundEvent)
        {
            if (!isShownDuringCloudUpdate())
                return;
            switch (((CloudClientBackgroundEvent) ev).getEventName())
            {
                case CloudClientBackgroundEvent.EVENT_UPDATE_PROCESS_STARTED:
                case CloudClientBackgroundEvent.EVENT_UPDATE_PROCESS_DB_TABLE_UPDATED:
                    show("ProcessingData");
                    break;
                case CloudClientBackgroundEvent.EVENT_UPDATE_PROCESS_SENDING_DATA:
                    show("SendingData");
                    break;
                case CloudClientBackgroundEvent.EVENT_UPDATE_PROCESS_WRITING_TO_DATABASE:
                    show("WritingToDatabase");
                    break;
                case CloudClientBackgroundEvent.EVENT_UPDATE_PROCESS_FINISHED:
                    hide();
                    break;
            }
        }
        else if (ev instanceof USBstorageEvent)
        {
            if (USBstorageEvent.USB_STORAGE_UNMOUNT.equals(((USBstorageEvent) ev).getEventName()))
                show("UsbStorageNotConnected");
            else if (USBstorageEvent.USB_STORAGE_MOUNT.equals(((USBstorageEvent) ev).getEventName()))
                hide();
        }
        else if (ev instanceof PaymentClientEvent)
        {
            if (PaymentClientEvent.PAYMENT_APP_CONNECTING.equals(((PaymentClientEvent) ev).getEventName()))
                show("ConnectingToPaymentApp");
            else if (PaymentClientEvent.PAYMENT_APP_CONNECTED.equals(((PaymentClientEvent) ev).getEventName()))
                hide();
        }
    }
}
