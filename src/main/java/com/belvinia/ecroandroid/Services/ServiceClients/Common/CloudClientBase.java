/*
 * Base class for cloud service clients. It binds to an Android service through a ServiceConnection
 * that the subclass supplies, and it tracks the last communication status and whether the network
 * is available. Registered Listener objects receive every device, service, NFC and QR event.
 * Application events are dropped unless the bound service is running. Transaction, report, NFC and
 * QR events are then turned into updateNow calls. Service events switch NFC-triggered updates on
 * or off. Subclasses supply the enabled state, the concrete service and the connection. setService
 * stores the service, and stop unbinds it and clears it.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.Common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.Interfaces.InternetServiceClient;
import com.belvinia.androidlib.services.Cloud.CloudClientServiceBase;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.androidlib.services.ServiceEvent;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Data.ContentProviders.RegCloudStatusProvider;
import com.belvinia.ecroandroid.Services.ServiceClients.AppBizLogicEvent;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.OwnerInfoManager;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanState;

import java.util.ArrayList;
import java.util.EventObject;

public abstract class CloudClientBase extends InternetServiceClient implements EthernetConnectionMonitor.Listener
{
    /**
     * Outcome of the last exchange with the cloud, as stored by setLastConnectionStatus. None is
     * the value until a status is first set.
     */
    public static enum LastCommunicationStatus{ None, CouldNotConnect, CouldNotExchangeData, CouldExchangeDataWithErrors, CouldExchangeData, ClientServiceNotAvailable }

    protected LastCommunicationStatus      mLastConnectionStatus = LastCommunicationStatus.None;
    /**
     * Written only by onDeviceStatusChanged. canUpdate needs it to be true before the client may
     * call the service.
     */
    protected boolean                      mConnectionIsAvailable = false;
    /**
     * Assigned while this base class's fields are initialised, which is before any subclass field
     * initialiser or constructor body runs. getServiceConnection must therefore not rely on
     * subclass fields.
     */
    protected ServiceConnection            mConnection = getServiceConnection();
    /**
     * Each listener added is called in turn by the for-each loops below. Adding or removing a
     * listener from inside one of those callbacks would change the ArrayList mid-iteration and
     * throw ConcurrentModificationException.
     */
    private  ArrayList<Listener>          mListeners = new ArrayList<>();
    /**
     * Set by the service events NfcScanStart and NfcScanStop in onServiceEvent. It decides whether
     * an NfcScanned event may start an update.
     */
    private boolean mScanNfcAllowed = true; // allow scan by default

    public interface Listener
    {
        void onDeviceStatusChanged(int newStatus);
        void setServiceClientStarted(boolean started);
        void onServiceEvent(ServiceEvent serviceEvent);
        void onNfcScannerEvent(final NfcScannerEvent nfcScannerEvent);
        void onQrScannerEvent(final QrScannerEvent qrScannerEvent);
    }

    protected Service mService;


    public CloudClientBase(final Context context)
    {
        super(context);
        setListener(this);
    }


    //region -----------------------------------  Service & client set ---------------------------------------------------------------------

    // Calling a function with null param == service closing
    protected void setService(final Service service)
    {
        mService = service;
    }

    //endregion ------------------------------------------------------------------------------------------------------------------------


    //region -----------------------------------  Listener ---------------------------------------------------------------------
    public void addListener(final Listener listener)
    {
        // Duplicates are not checked. A listener added twice receives every event twice and must
        // be removed twice, because ArrayList.remove drops only the first match.
        mListeners.add(listener);
    }

    public void removeListener(final Listener listener)
    {
        mListeners.remove(listener);
    }
    //endregion



    //region -----------------------------------  Service & client set ---------------------------------------------------------------------
    protected void setLastConnectionStatus(LastCommunicationStatus status)
    {
        // The URI is notified on every call, even when the status has not changed, so observers of
        // RegCloudStatusProvider re-query each time.
        mLastConnectionStatus = status;

        // update status in Registration at any cloud connect change
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegCloudStatusProvider.getUri(), null);
    }
    public LastCommunicationStatus getLastConnectionStatus()
    {
        return mLastConnectionStatus;
    }

    /**
     * Compares the class name of each running service with the bound service's class;
     * Integer.MAX_VALUE puts no limit on the list. If there is no match, onDestroy is called on
     * the service object itself and false is returned.
     */
    public boolean isServiceRunning()
    {
        if (getService() == null) return false;

        ActivityManager manager = (ActivityManager) getService().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (service.service.getClassName().equals(getService().getClass().getName()))
            {
                return true;
            }
        }
        Log.d(this.getClass().getName(), "Service doesn't exist, or this client isn't allowed access to it.");
        getService().onDestroy();
        return false;
    }

    @Override
    public void onDeviceStatusChanged(int newStatus)
    {
        // Only the value 1 means connected. For example, 0 or 2 sets the flag to false, and the
        // service and listeners are told so.
        mConnectionIsAvailable = newStatus == 1;

        // send the event to the cloudClient service
        if(getService() != null)
        {
            getService().onConnectionStatusChanged(mConnectionIsAvailable);
        }

        // notify to all listeners registered here
        for (Listener listener: mListeners)
        {
            listener.onDeviceStatusChanged(newStatus);
        }
    }

    public abstract boolean getServiceClientIsStarted();

    // override to stop service needed by connections
    @Override
    public void stop()
    {
        // unbindService throws IllegalArgumentException when the connection is not bound. Catching
        // it lets stop run even if start never bound or stop already ran.
        try
        {
            mContext.unbindService(mConnection);
        }
        catch (IllegalArgumentException e)
        {
            // Not bound.
        }
        // Cleared so that any getService() caller sees no service.
        mService = null;
    }

    @Override
    public void onAppEvent(EventObject event)
    {
        if (event == null) return;
        // Nothing is dispatched, not even to listeners, while the service is not running. Note
        // that isServiceRunning itself may destroy a stale service.
        if (!isServiceRunning()) return;

        // Every event that gets this far first refreshes each listener's view of whether the
        // client is started.
        for (Listener listener: mListeners)
        {
            listener.setServiceClientStarted(getServiceClientIsStarted());
        }

        if(event instanceof AppBizLogicEvent)
        {
            AppBizLogicEvent appBizLogicEvent = (AppBizLogicEvent) event;

            switch (appBizLogicEvent.getEventName())
            {
                case "TrnStarted":
                    // TrnStarted triggers an update only when the ScheduledCloudUpdate
                    // configuration allows it. ReportFinished and TrnFinished always trigger one.
                    if (canScheduleUpdate(appBizLogicEvent))
                    {
                        updateNow(event);
                    }
                    break;

                case "ReportFinished":
                case "TrnFinished":
                    updateNow(event);
                        break;

                default:
                    break;
            }
        }

        if (event instanceof NfcScannerEvent)
        {
            NfcScannerEvent nfcScannerEvent = (NfcScannerEvent) event;

            for (Listener listener: mListeners)
            {
                listener.onNfcScannerEvent(nfcScannerEvent);
            }

            switch (nfcScannerEvent.getEventName())
            {
                case "NfcScanned":
                    // An NFC scan starts an update only if none is already running and the service
                    // has not sent NfcScanStop.
                    if (!isUpdating() && mScanNfcAllowed)
                    {
                        updateNow(event);
                    }
                    break;
                default:
                    break;
            }
        }

        if (event instanceof QrScannerEvent)
        {
            QrScannerEvent qrScannerEvent = (QrScannerEvent) event;

            for (Listener listener: mListeners)
            {
                listener.onQrScannerEvent(qrScannerEvent);
            }

            switch (qrScannerEvent.getEventName())
            {
                case "QrScanned":
                case "QrEntered":
                    // A QR code that arrives during an update is rejected through ScanCodeUi with
                    // the cloud-is-updating error, and no update is started. The code is not
                    // queued.
                    if (isUpdating())
                    {
                        ScanCodeUi.getInstance().onError(qrScannerEvent.qrCode,ScanState.Error.ScanCodeUiError.UnableToProcessCloudIsUpdating);
                        return;
                    }

                    updateNow(event);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onServiceEvent(EventObject event)
    {
        if (event == null) return;

        // Only ServiceEvent instances go to listeners here. The NFC check below runs separately on
        // the same event object.
        if(event instanceof ServiceEvent)
        {
            for ( Listener listener: mListeners)
            {
                listener.onServiceEvent((ServiceEvent)event);
            }
        }

        if (event instanceof NfcScannerEvent)
        {
            NfcScannerEvent nfcScannerEvent = (NfcScannerEvent) event;

            switch (nfcScannerEvent.getEventName())
            {
                case "NfcScanStart":
                    mScanNfcAllowed = true;
                    break;

                case "NfcScanStop":
                    mScanNfcAllowed = false;
                    break;

                default:
                    break;
            }

        }
    }

    // override to get new info registered
    @Override
    public void configurationUpdated()
    {
        OwnerInfoManager.updateOwnerInfo(mContext);
    }

    // verifies if a schedule is needed if AppBizLogic asked for an update
    private boolean canScheduleUpdate(final EventObject event)
    {
        // Any event other than AppBizLogicEvent TrnStarted, null included, is treated as allowed,
        // so true is returned without reading configuration.
        if ((
                event == null)
                || !(event instanceof AppBizLogicEvent)
                || !(((AppBizLogicEvent)event).getEventName().equals("TrnStarted"))
                )
            return true;

        SharedPreferencesAccess config = BizLogicFeaturesManager.getInstance().getConfigAccess("ScheduledCloudUpdate", false);
        // Defaults to true in two cases: when the ScheduledCloudUpdate configuration is absent, or
        // when its TrnStarted value is not found. For example, a stored TrnStarted=false means
        // transaction starts never trigger an update.
        return (config != null) ? config.getConfigBooleanValue("TrnStarted", true) : true;
    }

    /* summarizes all preconditions needed before the client initiates a service call */
    public boolean canUpdate()
    {
        // The checks run in this order: enabled, then service running, then network available. The
        // running check may destroy a stale service as a side effect.
        if (!getIsEnabled()) return false;
        if (!isServiceRunning()) return false;
        return mConnectionIsAvailable;
    }

    /* call to enable or disable the client */
    public abstract boolean setIsEnabled(boolean enabled);

    /* get the state of the service - enabled or disabled. */
    public abstract boolean getIsEnabled();

    /** return the service (connected to the basic API Service class) */
    protected abstract CloudClientServiceBase getService();

    /** return the interface connection to the service provider */
    protected abstract ServiceConnection getServiceConnection();

    /** returns true is an update is in progress */
    public boolean isUpdating()
    {
        // Returns false when no service is bound, so callers such as the QR branch go on to call
        // updateNow.
        if ( getService() != null)
            return getService().isUpdating();
        else
            return false;
    }

}
