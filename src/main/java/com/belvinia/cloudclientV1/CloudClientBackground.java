/*
 * Runs a background loop that pulls configuration changes from a cloud endpoint, writes them
 * through content resolvers, sends queued logs, and then waits before the next pass. Each pass
 * reads the API key and URL from shared preferences. Update asks CloudClientCommunication for
 * changes since the stored sync id and applies each top-level JSON entry through its resolver. The
 * sync id is saved only when every entry succeeds. Other threads steer the loop through stop() and
 * updateNow(), which set flags that the wait step checks every 100 ms.
 */
package com.belvinia.cloudclientV1;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ResetContentException;
import com.belvinia.androidlib.Exceptions.ResponseCodeError;
import com.belvinia.androidlib.Exceptions.WrongValueCountException;
import com.belvinia.androidlib.services.Cloud.CloudClientBackgroundEvent;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.cloudclientV1.DataSenders.LogSenderManager;
import com.belvinia.cloudclientV1.DataSenders.Sender;
import com.belvinia.cloudclientV1.DataSenders.TrnLogSender;
import com.belvinia.cloudclientV1.contentResolvers.CloudContentResolver;
import com.belvinia.cloudclientV1.contentResolvers.ResolverMap;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.EventObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudClientBackground implements Runnable, LogSenderManager.Listener {
    /**
     * The wait between passes, in seconds, used when preferences hold no value; the constructor
     * turns it into milliseconds (300 becomes 300000).
     */
    private static final long REPEAT_TIMEOUT_SEC = 300;

    public interface Listener {
        void onConfigUpdateCompleted();
        void onUpdateProcess(EventObject eventObject);
        void onLogSent(EventObject eventObject);
    }

    private final Context context;
    /**
     * The flag is set by stop() from another thread and read by the run loop, so it is volatile to
     * keep that write visible.
     */
    private volatile boolean stop;
    private Context mToasterContext;
    /**
     * The flag is polled by the wait step. It is written together with mUpdateNowTriggerEvent
     * under the lock on this.
     */
    private volatile boolean mUpdateNow;
    private EventObject mUpdateNowTriggerEvent;
    private int repeatTimeout;
    private Listener mListener;

    /**
     * The flag is true between the start of an update and the end of log sending, and isUpdating
     * reports it.
     */
    private boolean mUpdating = false;
    private LogSenderManager mLogSenderManager;

    public CloudClientBackground(Context context, Listener listener) {
        this.context = context;
        mListener = listener;

        SharedPreferences preferences = this.context.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
        String timeout = preferences.getString(Const.ConnectionRepeatTimeoutSec, String.valueOf(REPEAT_TIMEOUT_SEC));
        // The stored string must parse as an integer, or the constructor throws
        // NumberFormatException. For example, "60" gives a wait of 60000 ms.
        repeatTimeout = Integer.parseInt(timeout) * 1000;
        mLogSenderManager = LogSenderManager.getInstance(context, this);
    }

    public void setToasterContext(Context context) {
        mToasterContext = context;
        mLogSenderManager.updateToasterContext(mToasterContext);
    }
    public LogSenderManager getLogSenderManager() {return mLogSenderManager;}

    @Override
    public void run() {
        // Because this is a do-while loop, one pass always runs even when stop was already set
        // before run began.
        do {
            try {
                // Read config
                SharedPreferences preferences = context.getSharedPreferences("com_belvinia_cloudclient_Config",
                        Context.MODE_PRIVATE);
                String apiKey = preferences.getString(Const.ApiKey, null);
                String apiUrl = preferences.getString(Const.ApiUrl, null);
                // If either setting is missing, the pass skips both update and log sending and
                // goes straight to the wait.
                if(apiKey != null && apiUrl != null) {
                    // Update started
                    mUpdating = true;
                    mListener.onUpdateProcess(new CloudClientBackgroundEvent(this, "UpdateProcessStarted"));

                    // Update
                    try {
                        Toaster.ShowShort(mToasterContext, "CloudClient: Update started");
                        // Update returns false when there are no changes, when the server reports
                        // an error code, or when any table fails. Only a fully applied update
                        // shows the finished toast. Exceptions from Update are caught here, so log
                        // sending still happens.
                        if (Update(apiKey, apiUrl)) {
                            Toaster.ShowShort(mToasterContext, "CloudClient: Update finished");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mListener.onUpdateProcess(new CloudClientBackgroundEvent(this, "UpdateProcessSendingData"));

                    // Log send
                    mLogSenderManager.send(apiKey, apiUrl);
                    // Update finished
                    mUpdating = false;
                    mListener.onUpdateProcess(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
                    Toaster.ShowShort(mToasterContext, "CloudClient: Process finished");
                }
                // The wait ends in one of three ways: the timeout passes, stop is set, or an
                // immediate update is requested. Sleeping in 100 ms steps is what lets the last
                // two cut the wait short.
                long t = System.currentTimeMillis();
                // Sleep with interruption
                while (true) {
                    // With the default 300000 ms, this check runs about 3000 times before the next
                    // pass starts.
                    if (System.currentTimeMillis() - t >= repeatTimeout) break;
                    if (stop) {
                        // Force to send data if needed
                        Sender sender = mLogSenderManager.getSender(TrnLogSender.class);
                        // Before the loop exits on stop, pending transaction logs are pushed once,
                        // but only when that sender exists and its settings enable sending.
                        if(sender!=null && sender.dataSenderSettings.sendData) {
                            sender.forceSend();
                        }
                        break;
                    }
                    // Flag and event are taken and cleared together before the event is handed
                    // on, so each trigger starts exactly one new pass.
                    if (mUpdateNow) {
                        EventObject triggerEvent;
                        synchronized (this) {
                            triggerEvent = mUpdateNowTriggerEvent;
                            mUpdateNowTriggerEvent = null;
                            mUpdateNow = false;
                        }
                        // The trigger event goes to the log sender manager, and the break starts a
                        // new pass at once without waiting out the timeout.
                        mLogSenderManager.updateTriggeredByEvent(triggerEvent);
                        break;
                    }
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This finally block runs after every pass, including normal ones. As a result,
                // listeners can receive UpdateProcessFinished twice for a pass that had settings.
                mUpdating = false;
                mListener.onUpdateProcess(new CloudClientBackgroundEvent(this, "UpdateProcessFinished"));
            }
        } while (!stop);
    }

    /**
     * Returns true only when the server sent a root object with at least one entry and every entry
     * was applied without error. Exceptions not handled here go up to run.
     */
    private boolean Update(final String apiKey, final String apiUrl)
            throws JSONException, WrongValueCountException,
            NoSuchAlgorithmException, InvalidKeyException, IOException, ResetContentException {
        JSONResponse modeldata;
        boolean errorWhenUpdating = false;
        final SharedPreferences preferences = context.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);

        // Send request
        CloudClientCommunication.setContext(context);
        // The last saved sync id, or "0" when none is stored, is appended directly to apiUrl. The
        // URL must therefore end where the id belongs.
        String lastXsyncId = preferences.getString(Const.XSyncId, "0");
        try {
            // A reset response (HTTP 205) means the server wants a full resync, so the request is
            // repeated with id "0". A second reset is not caught here.
            try {
                modeldata = CloudClientCommunication.SendRequest(apiKey, apiUrl + lastXsyncId);
            } catch (ResetContentException e) {
                // Repeating request with xsyncid == 0
                modeldata = CloudClientCommunication.SendRequest(apiKey, apiUrl + "0");
            }
        } catch (ResponseCodeError error) {
            // A response code that is neither 200, 304 nor 205 shows a toast and ends the update
            // as unsuccessful.
            Toaster.ShowLong(mToasterContext, "CloudClient: " + error.getMessage());
            return false;
        }

        // jsonRoot is null after a 304 response or when the body had no "root" object. In that
        // case the stored sync id is left unchanged.
        if (modeldata.jsonRoot == null) {
            // No data - skip update
            Toaster.ShowLong(mToasterContext, "CloudClient: No changes");
            return false;
        }

        // Process received content
        Log.d("CloudClient", "JSON name/value count " + Integer.toString(modeldata.jsonRoot.length())); // Config name+value count

        JSONArray names = modeldata.jsonRoot.names();
        int tableCount = names == null ? 0 : names.length();
        Log.d("CloudClient", "JSON table count " + Integer.toString(tableCount));

        // An empty root object has no names; it is treated as no update, so no sync id is stored.
        if (names == null) {
            return false;
        }

        // Update process
        mListener.onUpdateProcess( new CloudClientBackgroundEvent(this, "UpdateProcessWritingToDatabase"));
        for (int i = 0; i < names.length(); i++) {
            try {
                String tableName = names.get(i).toString();
                Object value = modeldata.jsonRoot.get(tableName);
                JSONArray customArray;
                // Transform json to json array

                // Create JSONArray for single JSONObject
                if (value instanceof JSONObject) {
                    customArray = new JSONArray();
                    customArray.put(value);
                } else if (value instanceof JSONArray) {
                    customArray = (JSONArray) value;
                } else {
                    customArray = new JSONArray();
                    customArray.put(value.toString());
                }

                CloudContentResolver table = ResolverMap.GetResolver(tableName);
                // Clear is tried first, and Update runs only when Clear returns false. The entry
                // counts as failed only when both return false.
                if(!table.Clear(context.getContentResolver(), tableName, customArray)
                        && !table.Update(context.getContentResolver(), tableName, customArray)) {
                    errorWhenUpdating = true; // One of tables is not updated correctly
                }

                // Notify listener if the resolver requires it
                if(table.ShouldFireConfigUpdateCompleted()) {
                    mListener.onConfigUpdateCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorWhenUpdating = true; // One of tables is not updated correctly
            }
        }

        // If no errors then the new X-SYNCID received is stored
        if (!errorWhenUpdating) {
            // commit writes the preference synchronously, so the new sync id is stored before the
            // next request reads it.
            preferences.edit().putString(Const.XSyncId, modeldata.xsyncId).commit();
        }

        return !errorWhenUpdating;
    }

    /**
     * The loop ends at the next wait check, after the current pass, so a stop during an update
     * does not interrupt that update.
     */
    public void stop() {
        stop = true;
    }

    /**
     * Calls made before the loop picks up the flag overwrite the stored event, so only the latest
     * event is passed on. The flag and the event are set under the same lock the loop uses to read
     * them.
     */
    public void updateNow(EventObject event) {
        // Update now flag is set and will start once current send process finished
        synchronized (this) {
            mUpdateNowTriggerEvent = event;
            mUpdateNow = true;
        }
    }

    /**
     * @return is update process started
     */
    public boolean isUpdating() {return mUpdating; }

    /**
     * Log-sent events from the log sender manager are forwarded unchanged to this client's
     * listener.
     */
    @Override
    public void onLogSent(EventObject eventObject) {
        mListener.onLogSent(eventObject);
    }


}
