/*
 * Runs the cloud client as an app module, but only when the text in the "cloud_status" file in
 * external storage reads "ENABLED". The constructor copies a default status file from assets if
 * none exists yet, then makes this object the one that getInstance returns. start registers a
 * shutdown receiver and binds to CloudClientService, and stop undoes both. The service field stays
 * null until the binding connects, and sync requests, reauthorization and the menu state all check
 * it. Callbacks from the service are forwarded to ServiceClientManager and VersionInfo.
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

import com.belvinia.androidlib.modules.BaseModule;
import com.belvinia.cloudclientV1.CloudClientService;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClientManager;
import com.belvinia.ecroandroid.Services.ServiceClients.EcroEvent;
import com.belvinia.ecroandroid.ui.ClerkModel;
import com.belvinia.ecroandroid.ui.ModelLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.EventObject;

public class CloudClientManager extends BaseModule implements CloudClientService.ServiceListener {
    private static final String STATUS_FILE_NAME = "cloud_status";
    /**
     * The weak reference keeps this static holder from keeping the module alive, so getInstance
     * returns null before any construction or after the module has been collected.
     */
    private static WeakReference<CloudClientManager> INSTANCE = new WeakReference<>(null);

    private CloudClientService service;
    private ShutdownReceiver shutdownReceiver;
    /**
     * Holds the result of bindService, so stop calls unbindService only when a binding was
     * actually made.
     */
    private boolean bound;

    public static CloudClientManager getInstance()
    {
        return INSTANCE.get();
    }

    /**
     * These callbacks arrive some time after start, so service is null in the meantime and every
     * user checks it first.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder)
        {
            service = ((CloudClientService.LocalBinder)binder).getService();
            service.setListener(CloudClientManager.this);

            // Refreshes the owner and name in the device info cache as soon as the service is
            // reachable.
            VersionInfo.updateVersionInfo(mContext);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Cleared here so updateNow, reauthorization and the menu state treat the service as
            // unavailable after an unexpected loss.
            service = null;
        }
    };

    public CloudClientManager(Context context)
    {
        super(context);
        // Runs before isEnabled can be called, so the status file normally exists by the time
        // start reads it.
        copyDefaultStatusFile();
        // Each new module replaces the previous one, so getInstance returns the most recently
        // constructed module.
        INSTANCE = new WeakReference<>(this);
    }

    private void invalidateSettings()
    {
        ClerkModel clerkModel = ModelLoader.getInstance().getModel(ClerkModel.class);
        if (clerkModel != null) {
            clerkModel.invalidate();
        }
    }

    private void copyDefaultStatusFile()
    {
        String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + STATUS_FILE_NAME;
        File destFile = new File(fileName);
        // An existing file is never overwritten, so a status written later survives restarts and
        // only the first run copies the default.
        if (destFile.exists()) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = mContext.getAssets().open("default_" + STATUS_FILE_NAME);
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[256];
            int read;
            // The loop ends when read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException ex) {
            // Copy errors are only logged, and construction goes on.
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private String readStatusFile()
    {
        String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + STATUS_FILE_NAME;
        File file = new File(fileName);

        try {
            InputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            StringBuilder builder = new StringBuilder();
            // Lines are joined with no separators and then trimmed, so a file holding "ENABLED"
            // plus a newline yields "ENABLED".
            boolean ended = false;
            while (!ended) {
                String line = reader.readLine();
                ended = line == null;
                if (line != null) {
                    builder.append(line);
                }
            }

            reader.close();
            fis.close();

            return builder.toString().trim();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // A missing or unreadable file yields "", which isEnabled treats as disabled.
        return "";
    }

    @Override
    public void onDataChanged()
    {
        ServiceClientManager.updateConfiguration();
    }

    @Override
    public void onConfigSaved()
    {
        ServiceClientManager.resetClients();
    }

    @Override
    public void configurationUpdated()
    {
        VersionInfo.updateVersionInfo(mContext);
    }

    public boolean isEnabled() {
        // The file is read again on every call and compared without regard to case, so "enabled"
        // also counts.
        return readStatusFile().equalsIgnoreCase("ENABLED");
    }

    @Override
    public void onAppEvent(EventObject appEvent)
    {
        // Other event types are ignored, and "TrnFinished" is the only event name that triggers a
        // sync.
        if (!EcroEvent.class.isInstance(appEvent)) {
            return;
        }

        switch (((EcroEvent)appEvent).getEventName()) {
            case "TrnFinished":
                updateNow();
                break;
        }
    }

    @Override
    public void onOptionsItemSelected(int itemId)
    {
        switch (itemId) {
            case R.id.action_reset_cloud_client:
                // The reset action does nothing until the service has connected.
                if (service != null) {
                    service.reauthorize();
                }
                break;
        }
    }

    @Override
    public void reset()
    {
        // Only the clerk model is invalidated here; the binding and the receiver are left as they
        // are.
        invalidateSettings();
    }

    @Override
    public void start()
    {
        // When disabled, nothing is registered, so a later stop finds no receiver and bound false
        // and does nothing.
        if (isEnabled()) {
            // Register shutdown broadcast receiver
            IntentFilter shutdownFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
            shutdownReceiver = new ShutdownReceiver();
            mContext.registerReceiver(shutdownReceiver, shutdownFilter);

            Intent intent = new Intent(mContext, CloudClientService.class);
            // BIND_AUTO_CREATE creates the service if it isn't running; if binding fails, bound
            // stays false but the receiver remains registered until stop.
            bound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void stop()
    {
        // Unbind only while bound. Clearing the flag makes a second stop a no-op.
        if (shutdownReceiver != null) {
            mContext.unregisterReceiver(shutdownReceiver);
            shutdownReceiver = null;
        }
        if (bound) {
            mContext.unbindService(connection);
            bound = false;
        }
        // Android does not call onServiceDisconnected after an explicit unbind, so the reference
        // is cleared here.
        service = null;
    }

    @Override
    public void updateNow()
    {
        if (service != null) {
            // Sync requests made before the connection completes are dropped, not queued.
            service.requestSync();
        }
    }

    @Override
    public void updateOptionsMenuVisibilities(Menu optionsMenu)
    {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.action_reset_cloud_client);
            if (item != null) {
                // The reset item shows only while connected and the edit-mode item only while not,
                // so at most one of them is visible.
                item.setVisible(service != null);
            }

            item = optionsMenu.findItem(R.id.action_edit_mode);
            if (item != null) {
                item.setVisible(service == null);
            }
        }
    }

    /**
     * As an inner class, the receiver can call stop on the module that registered it.
     */
    class ShutdownReceiver extends BroadcastReceiver {
        private static final String TAG = "ShutdownReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ShutdownReceiver", "Shutting Down..........................");
            String action = intent.getAction();
            // The action check makes the receiver stop the module only for shutdown intents,
            // whatever intent delivers it.
            if (Intent.ACTION_SHUTDOWN.equals(action)) {
                stop();
            }
        }
    }
}
