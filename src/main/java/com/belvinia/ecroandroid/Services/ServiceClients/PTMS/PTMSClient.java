/*
 * Cloud client for PTMSClientService. start binds only when the saved flag says enabled, and it
 * registers a shutdown receiver first. On connection the client becomes the service's listener,
 * starts the service's client, starts the ethernet device service and refreshes owner info.
 * Service callbacks are translated: communication status is mapped to the base enum, and table
 * updates are sent to ServiceManager as background events. stop and onDestroyService tear this
 * down in reverse.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PTMS;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.belvinia.PTMSClientV1.PTMSClientService;
import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.services.Cloud.CloudClientBackgroundEvent;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.CloudClientBase;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.EnabledStatus;
import com.belvinia.ecroandroid.Services.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.EventObject;

public class PTMSClient extends CloudClientBase implements PTMSClientService.Listener,
        EthernetConnectionMonitor.Listener
{
    private static final String TAG = "PTMSClient";
    /**
     * A weak reference, so that getInstance does not keep a client alive. It returns null before
     * any construction or after collection, and each new client replaces the previous one.
     */
    private static WeakReference<PTMSClient> mInstance = new WeakReference<>(null);

    private static final String DEFAULT_PTMS_STATUS_FILENAME = "default_ptms_status.txt";
    private static final String PTMS_STATUS_FILENAME = "ptms_status";

    private EnabledStatus mEnabledStatus;
    private boolean mIsServiceConnected;
    private ShutdownReceiver mShutDownReceiver;

    /**
     * get instance
     */
    public static PTMSClient getInstance()
    {
        return mInstance.get();
    }


    public PTMSClient(final Context context)
    {
        super(context);

        // Creates ptms_status from the asset default_ptms_status.txt if the file is missing.
        mEnabledStatus = new EnabledStatus(context, DEFAULT_PTMS_STATUS_FILENAME, PTMS_STATUS_FILENAME);
        mInstance =  new WeakReference<>(this);
        setListener(this);
    }

    @Override
    public void onDeviceStatusChanged(int newStatus)
    {
        super.onDeviceStatusChanged(newStatus);

        // Runs after the base has recorded availability. Regaining the network (status 1) forces
        // an update with a null event.
        if (newStatus == 1)
        {
            Log.d(TAG, "PTMSClient Update on internet connection restored .............");
            if (getService() != null)
            {
                getService().updateNow(null);
            }
        }
    }

    @Override
    public void updateNow(final EventObject event)
    {
        if (getService() != null)
        {
            getService().updateNow(event);
        }
    }

    @Override
    public void start()
    {
        // When disabled, neither the receiver nor the binding is set up, so getService stays null.
        if (mEnabledStatus.isEnabled())
        {
            // register receiver so we can stop the bindService few steps before shut down
            final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
            mShutDownReceiver = new ShutdownReceiver();
            mContext.registerReceiver(mShutDownReceiver, intentFilter);

            Intent intent = new Intent(mContext, PTMSClientService.class);
            // BIND_AUTO_CREATE creates the service if needed. The service becomes usable only when
            // onServiceConnected runs later.
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void stop()
    {
        this.mIsServiceConnected = false;
        Log.d(TAG, "stop");
        // stopClient must run before super.stop, because super.stop clears mService.
        if (this.mService != null)
        {
            ((PTMSClientService) this.mService).stopClient();
        }
        super.stop();
        // Unregisters the shutdown receiver and stops the ethernet device service after unbinding.
        onDestroyService();

    }

    @Override
    public void onOptionsItemSelected(int id)
    {
        if (id == R.id.action_reset_ptms_client && this.getService() != null)
        {
            this.getService().clearConfig();
        }
    }

    @Override
    protected PTMSClientService getService()
    {
        return (PTMSClientService) this.mService;
    }

    @Override
    protected ServiceConnection getServiceConnection()
    {
        return new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service)
            {
                // setService must come first, because getService only casts mService.
                setService(((PTMSClientService.PTMSClientBinder) service).getInterface());
                getService().setListener(PTMSClient.this);
                getService().startClient();

                startEthernetDeviceService();

                // Refreshes owner info through the base implementation once the service is ready,
                // before the client is reported as started.
                configurationUpdated();
                mIsServiceConnected = true;

                AppInfo.ptmsBoardId = PeripheralInfo.getPtmsBoardIdStr();
            }

            @Override
            public void onServiceDisconnected(ComponentName className)
            {
                // The service is stopped and the status marked unavailable while mService is still
                // set. Only after that is it cleared.
                getService().stopClient();
                setLastConnectionStatus(CloudClientBase.LastCommunicationStatus.ClientServiceNotAvailable);
                setService(null);
                mIsServiceConnected = false;
            }
        };
    }

    // returns the state of this service
    @Override
    public boolean getIsEnabled()
    {
        return mEnabledStatus.isEnabled();
    }

    @Override
    public boolean getServiceClientIsStarted()
    {
        return mIsServiceConnected;
    }

    @Override
    public boolean setIsEnabled(final boolean newState)
    {
        // The service and status are updated only if the file write succeeded. Enabling does not
        // bind the service here.
        boolean result = mEnabledStatus.saveIsEnabled(newState);

        if (result) {

            if (getService() != null)
            {
                 getService().onEnabledStatusChanged(newState);
            }

            if (newState)
            {
                // After enabling, the status reads ClientServiceNotAvailable until the service
                // reports through onLastCommunicationStatusUpdate.
                setLastConnectionStatus(CloudClientBase.LastCommunicationStatus.ClientServiceNotAvailable);
            }
        }

        return result;

    }


    @Override
    public void updateOptionsMenuVisibilities(Menu menu)
    {
        if (menu != null)
        {
            MenuItem resetMenuItem = menu.findItem(R.id.action_reset_ptms_client);
            MenuItem cloudItem = menu.findItem(R.id.cloud);

            if (resetMenuItem != null)
            {
                // The reset item shows only while a service is bound and the saved flag says
                // enabled.
                resetMenuItem.setVisible((mService != null && getIsEnabled()));
            }

            if (cloudItem != null)
            {
                // all submenu items are invisible => invisible main root
                cloudItem.setVisible(cloudItem.getSubMenu().hasVisibleItems());
            }
        }
    }

    @Override
    public void onConfigUpdated()
    {
        ServiceManager.onConfigUpdateCompleted();
    }

    @Override
    public void onLastCommunicationStatusUpdate(final PTMSClientService.Listener.LastCommunicationStatus lastCommunicationStatus)
    {
        // Any value without a matching case leaves the status at None.
        CloudClientBase.LastCommunicationStatus status = CloudClientBase.LastCommunicationStatus.None;

        switch (lastCommunicationStatus)
        {
            case CouldNotConnect:
                status = CloudClientBase.LastCommunicationStatus.CouldNotConnect;
                break;
            case CouldNotExchangeData:
                status = CloudClientBase.LastCommunicationStatus.CouldNotExchangeData;
                break;
            case CouldExchangeDataWithErrors:
                status = CloudClientBase.LastCommunicationStatus.CouldExchangeDataWithErrors;
                break;
            case CouldExchangeData:
                status = CloudClientBase.LastCommunicationStatus.CouldExchangeData;
                break;
            case ClientServiceNotAvailable:
                status = CloudClientBase.LastCommunicationStatus.ClientServiceNotAvailable;
                break;
            default:
                break;
        }

        setLastConnectionStatus(status);
    }

    @Override
    public void onDbTableUpdated(String tableName)
    {
        // The table name rides in a background event named UpdateProcessDbTableUpdated, which
        // onCloudEvent hands to ServiceManager.
        onCloudEvent(new CloudClientBackgroundEvent(this, "UpdateProcessDbTableUpdated", tableName));
    }

    @Override
    public void onDbUpdated()
    {
    }

    @Override
    public void onTrnLogSent()
    {
    }

    @Override
    public void onErrorLogSent()
    {}

    @Override
    public void onDestroyService()
    {
        this.mIsServiceConnected = false;

        // unregister the shut down receiver
        if (mShutDownReceiver != null)
        {
            // unregisterReceiver throws for a receiver that is not registered. The null check,
            // together with clearing the field below, prevents a second unregister.
            mContext.unregisterReceiver(mShutDownReceiver);
        }
        mShutDownReceiver = null;

        setService(null);
        stopEthernetDeviceService();
    }


    @Override
    public void onCloudEvent(final EventObject cloudClientBackGroundEvent)
    {
        ServiceManager.onServiceEvent(cloudClientBackGroundEvent);
    }

    /**
     * onReceive - invoked on Shutdown
     */
    class ShutdownReceiver extends BroadcastReceiver
    {
        private static final String TAG = "ShutdownReceiver";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d(TAG, "Shutting Down 'PTMSClient'.............");
            // The filter already allows only ACTION_SHUTDOWN; this check also guards any other
            // intent delivered to onReceive.
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()))
            {
                PTMSClient.this.stop();
            }
        }
    }

}
