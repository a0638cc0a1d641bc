/*
 * Android bound service that runs the cloud client worker on its own thread and relays the
 * worker's callbacks to a single UI listener. Connection and enable-status callbacks from the base
 * class start or stop the worker. Starting needs an API key and URL in shared preferences;
 * otherwise a web view activity is opened to obtain them, and resetData later stores new
 * credentials and restarts. Update-progress events that arrive while no listener is set are queued
 * and delivered in arrival order when setListener is called.
 */
package com.belvinia.cloudclientV1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.androidlib.services.Cloud.CloudClientServiceBase;
import com.belvinia.cloudclientV1.contentResolvers.ProviderMap;

import java.util.ArrayList;
import java.util.EventObject;

public class CloudClientService extends CloudClientServiceBase  implements CloudClientBackground.Listener {

    /**
     * Assigned in onCreate; showWebView starts its activity through it, so onCreate must have run
     * first.
     */
    public static CloudClientService mInstance = null;
    private CloudClientBackground mCloudClientBackground;
    private Thread mCloudClientThread;
    /**
     * Kept so that a worker created later in startClient receives it too.
     */
    private Context mToasterContext;

    public interface Listener
    {
        void onResetData();
        void onCloudEvent(EventObject eventObject);

        void onConfigUpdateCompleted();
    }

    protected Listener mListener = null;

    /**
     * Only update-process events are queued here, and every access is synchronized on the list
     * itself.
     */
    private ArrayList<EventObject> mPendingEvents = new ArrayList<>();

    public CloudClientBinder mBinder = new CloudClientBinder();

    @Override
    public void onConfigUpdateCompleted()
    {
        if (mListener != null) {
            mListener.onConfigUpdateCompleted();
        }
    }

    /**
     * Log-sent events reach the listener only when one is set; unlike onUpdateProcess, they are
     * not queued.
     */
    @Override
    public void onLogSent(EventObject eventObject)
    {
        if (mListener != null) {
            mListener.onCloudEvent(eventObject);
        }
    }

    @Override
    public void onUpdateProcess(EventObject eventObject)
    {
        if (mListener != null) {
            mListener.onCloudEvent(eventObject);
        }
        else
        {
            addPendingEvent(eventObject);
        }
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
        // Setting the listener immediately replays any queued events to it.
        onSetListener();
    }

    public void setToasterContext(Context context)
    {
        mToasterContext = context;
        if (mCloudClientBackground != null) {
            mCloudClientBackground.setToasterContext(mToasterContext);
        }
    }

    /**
     * True once startClient has created a worker; stopClient does not reset the field, so it stays
     * true after a stop.
     */
    public boolean isCloudClientStarted() {
        return mCloudClientBackground != null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Loads the settings and moves a URL from the older file into them, then copies the repeat
        // interval as a string into shared preferences under ConnectionRepeatTimeoutSec.
        CloudClientV1SettingsAccess cloudClientV1SettingsAccess = CloudClientV1SettingsAccess.getInstance(this);
        CloudClientV1Settings settings = (CloudClientV1Settings) cloudClientV1SettingsAccess.load();
        cloudClientV1SettingsAccess.updateSettingsFromOldCloudAuthUrlFileIfExists(settings);

        SharedPreferences pref = getSharedPreferences(Const.PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Const.ConnectionRepeatTimeoutSec, String.valueOf(settings.dataExchangeRepeatIntervalSec));
        editor.commit();

        Log.i("CloudClientService", "onCreate");
        mInstance = this;
    }

    @Override
    public void onConnectionStatusChanged(boolean connected)
    {
        // A connection coming up starts or restarts the worker and a drop stops it; enabling alone
        // starts nothing, and only disabling stops.
        if (connected) {
            startClient();
        } else {
            stopClient();
        }
    }

    @Override
    public void onEnabledStatusChanged(boolean enabled)
    {
        if (!enabled) {
            stopClient();
        }
    }

    @Override
    public void onDestroy()
    {
        stopClient();

        super.onDestroy();

        Log.d("CloudClientService", "onDestroy");
    }

    private void startClient()
    {
        // Runs on every start attempt, before the credentials are checked.
        ProviderMap.init(this);

        SharedPreferences pref = getSharedPreferences(Const.PREFERENCES_NAME, MODE_PRIVATE);
        String apiKey = pref.getString(Const.ApiKey, null);
        String apiUrl = pref.getString(Const.ApiUrl, null);

        // Either missing value sends the user to the web view instead of starting the worker.
        if ((apiKey == null) || (apiUrl == null))
        {
            showWebView();
        }
        else
        {
            // Any running worker is stopped and joined before a new worker and thread are created.
            stopClient();
            mCloudClientBackground = new CloudClientBackground(this, this);
            mCloudClientBackground.setToasterContext(mToasterContext);
            mCloudClientThread = new Thread(mCloudClientBackground);
            mCloudClientThread.start();
        }
    }

    /**
     * Signals the worker to stop, then blocks until its thread ends, with no timeout on the join.
     * The thread reference is cleared even when the wait is interrupted.
     */
    private void stopClient()
    {
        if (mCloudClientBackground != null)
        {
            mCloudClientBackground.stop();
        }

        try {
            if (mCloudClientThread != null)
            {
                mCloudClientThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally
        {
            mCloudClientThread = null;
        }
    }

    /**
     * Ignored when no worker has been created yet.
     */
    public void updateNow(EventObject eventObject) {
        if (mCloudClientBackground != null) {
            mCloudClientBackground.updateNow(eventObject);
        }
    }

    @Override
    public boolean isUpdating() {
        if (mCloudClientBackground != null) {
            return mCloudClientBackground.isUpdating();
        }
        return false;
    }

    /**
     * Stops the worker and opens the web view so new credentials can be entered.
     */
    public void reset() {
        stopClient();
        showWebView();
    }

    private void showWebView()
    {
        Intent startIntent = new Intent(mInstance, WebViewActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mInstance.startActivity(startIntent);
    }

    /**
     * Stores the new key and URL and resets the sync id to "0". It notifies the listener and then
     * starts the client with the new values; commit writes synchronously, so startClient reads
     * them back.
     */
    public void resetData(String apiKey, String apiUrl)
    {
        SharedPreferences pref = getSharedPreferences(Const.PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Const.ApiKey, apiKey);
        editor.putString(Const.ApiUrl, apiUrl);
        editor.putString(Const.XSyncId, "0");
        editor.commit();

        if (mListener != null) {
            mListener.onResetData();
        }

        startClient();
    }

    private void addPendingEvent(EventObject eventObject)
    {
        synchronized (mPendingEvents) {
            mPendingEvents.add(eventObject);
        }
    }

    /**
     * Replays under the lock and then clears the list, so each queued event is delivered once.
     */
    private void onSetListener()
    {
        synchronized (mPendingEvents) {
            for (EventObject eventObject : mPendingEvents) {
                mListener.onCloudEvent(eventObject);
            }
            mPendingEvents.clear();
        }
    }

    public class CloudClientBinder extends Binder {
        public CloudClientService getInterface() {
            return CloudClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

} // end of class
