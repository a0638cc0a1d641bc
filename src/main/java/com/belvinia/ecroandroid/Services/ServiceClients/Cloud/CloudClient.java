/*
 * Wraps the bound CloudClientService. start() does nothing unless the persisted enabled status
 * allows it; otherwise it registers a shutdown receiver and binds the service. Once connected, the
 * service interface is stored, this object becomes its listener, configuration is pushed and the
 * Ethernet device service is started. Service callbacks for data reset, completed config updates
 * and cloud events are forwarded unchanged to ServiceManager. Most calls into the service are
 * skipped while it is not bound, because the service reference is only set between connect and
 * disconnect.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.Cloud;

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

import com.belvinia.cloudclientV1.CloudClientService;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.CloudClientBase;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.EnabledStatus;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ui.LoginModel;
import com.belvinia.ecroandroid.ui.ModelLoader;

import java.lang.ref.WeakReference;
import java.util.EventObject;

public class CloudClient extends CloudClientBase implements CloudClientService.Listener
{
    /**
     * Returns null before any instance is constructed, or after the last one has been
     * garbage-collected, because the weak reference does not keep the client alive.
     */
    public static CloudClient getInstance()
    {
        return mInstance.get();
    }


    private static  final String CLOUD_STATUS_FILENAME = "cloud_status";
    private static final String DEFAULT_CLOUD_STATUS_FILENAME = "default_cloud_status";

    private EnabledStatus mEnabledStatus;

    /**
     * Starts as a reference to null, so getInstance() returns null instead of throwing before
     * construction.
     */
    private static  WeakReference<CloudClient> mInstance = new WeakReference<CloudClient>(null);
    private  boolean mIsServiceConnected;
    private ShutdownReceiver mShutDownReceiver;




    public CloudClient(Context context)
    {
        super(context);
        mEnabledStatus = new EnabledStatus(context, DEFAULT_CLOUD_STATUS_FILENAME,CLOUD_STATUS_FILENAME);
        // Each construction replaces the static reference, so getInstance() returns the most
        // recently built client.
        mInstance = new WeakReference<CloudClient>(this);
    }

    @Override
    public void stop()
    {
        super.stop();
        // stop() can run without a receiver, for example after start() returned early because the
        // client was disabled. Clearing the field afterwards stops a second stop() from
        // unregistering the same receiver again, which Android rejects with an exception.
        if (mShutDownReceiver != null)
            mContext.unregisterReceiver(mShutDownReceiver);
        mShutDownReceiver = null;
        stopEthernetDeviceService();
    }

    @Override
    public void updateNow(EventObject ev)
    {
        if (getService() != null)
            getService().updateNow(ev);
    }

    private void clearDefaultClerk()
    {
        LoginModel model = (LoginModel) ModelLoader.getInstance().getModel(LoginModel.class);
        if (model != null)
            model.invalidate();
    }

    @Override
    public void start()
    {
        // When disabled, no receiver is registered and no binding is made, so mIsServiceConnected
        // stays false.
        if (!mEnabledStatus.isEnabled())
            return;

        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        mShutDownReceiver = new ShutdownReceiver();
        mContext.registerReceiver(mShutDownReceiver, filter);

        Intent detectServices = new Intent(mContext, CloudClientService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection result arrives later
        // through onServiceConnected.
        mContext.bindService(detectServices, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onOptionsItemSelected(int itemId)
    {
        switch (itemId)
        {
            case R.id.action_reset_cloud_client:
                // The reset menu action has no effect while no service is bound.
                if (getService() != null)
                    getService().reset();
                break;
        }
    }

    @Override
    public void reset()
    {
        // Only the login model is invalidated here; the service itself is not reset.
        clearDefaultClerk();
    }

    @Override
    protected CloudClientService  getService()
    {
        return (CloudClientService) mService;
    }

    @Override
    protected ServiceConnection getServiceConnection()
    {
        return new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service)
            {
                // The listener and toaster context are set before configurationUpdated() so the
                // service can report back during that call. The connected flag is set last, so
                // getServiceClientIsStarted() cannot report true before setup finishes.
                setService(((CloudClientService.CloudClientBinder)service).getInterface());
                getService().setListener(CloudClient.this);
                getService().setToasterContext(mContext);
                configurationUpdated();
                startEthernetDeviceService();
                mIsServiceConnected = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName className)
            {
                mIsServiceConnected = false;
                setService(null);
            }
        };
    }

    @Override
    public boolean getIsEnabled()
    {
        return mEnabledStatus.isEnabled();
    }

    @Override
    public boolean getServiceClientIsStarted()
    {
        // The && short-circuits, so getService() is only called after a connection has been
        // recorded.
        return mIsServiceConnected && getService().isCloudClientStarted();
    }

    @Override
    public boolean setIsEnabled(final boolean isEnabled)
    {
        // saveIsEnabled reports whether the stored value actually changed. Only then is the
        // service notified. Switching to enabled also resets the last connection status to
        // ClientServiceNotAvailable.
        boolean enabledStatusChanged = mEnabledStatus.saveIsEnabled(isEnabled);
        if (enabledStatusChanged)
        {
            if (getService() != null)
                getService().onEnabledStatusChanged(isEnabled);

            //We changed the status to enabled
            if (isEnabled)
            {
                setLastConnectionStatus(LastCommunicationStatus.ClientServiceNotAvailable);
            }

        }
        return enabledStatusChanged;
    }

    @Override
    public void updateOptionsMenuVisibilities(Menu optionsMenu)
    {
       if(optionsMenu != null)
       {
           final MenuItem item = optionsMenu.findItem(R.id.action_reset_cloud_client);
           final MenuItem cloudItem = optionsMenu.findItem(R.id.cloud);

           if (item != null)
           {
               // Without a bound service, the reset item's visibility and enabled state are left
               // as they were. With one, the item is disabled while the service is updating.
               if (mService != null)
               {
                   item.setVisible(getIsEnabled());
                   item.setEnabled(!getService().isUpdating());
               }
           }

           if(cloudItem != null)
               cloudItem.setVisible(cloudItem.getSubMenu().hasVisibleItems());
       }
    }

    @Override
    public void onResetData()
    {
        ServiceManager.reset();
    }

    @Override
    public void onConfigUpdateCompleted()
    {
        ServiceManager.onConfigUpdateCompleted();
    }

    @Override
    public void onCloudEvent(EventObject eventObject)
    {
        ServiceManager.onServiceEvent(eventObject);

    }

    class ShutdownReceiver extends BroadcastReceiver
    {
        private static final String TAG = "ShutdownReceiver";

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            Log.d(TAG, "Shutting Down 'CloudClient'............");

            // The action is checked again even though the filter registers only ACTION_SHUTDOWN.
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()))
            {
                stop();
            }
        }
    }
}
