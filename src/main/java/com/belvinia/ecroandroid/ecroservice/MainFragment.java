/*
 * Retained fragment that drives app startup as a chain of callbacks. beginStartup checks the
 * storage permission, then a KioskModeController check leads to a compatibility check, and on
 * success initServices registers a shutdown receiver and starts the per-model load.
 * onPerModelsLoaded starts and binds ECROService, onServiceConnected starts the ECRO model load
 * after a one second pause, and onEcroModelsLoaded loads config, writes crash info, opens
 * GridActivity and starts clients, Bootstrap and the configurator. The initialized flag stops a
 * reattached fragment from starting over and decides whether onDestroy tears everything down.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import com.belvinia.androidlib.Android.DeviceInfoCache;
import com.belvinia.androidlib.log.crash.CrashLogger;
import com.belvinia.ecroandroid.Application.AppConfig;
import com.belvinia.ecroandroid.Services.ServiceClientManager;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.a.Bootstrap;
import com.belvinia.ecroandroid.helpers.ContextHolder;
import com.belvinia.ecroandroid.helpers.LanguageSettings;
import com.belvinia.ecroandroid.installer.ConfiguratorInstaller;
import com.belvinia.ecroandroid.installer.DeviceOwnerInstaller;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.KioskMode.KioskModeController;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import java.lang.ref.WeakReference;

/**
 * Retained start-up fragment. Checks the storage permission and kiosk mode,
 * loads the models and starts the ECRO service.
 */
public class MainFragment extends Fragment implements ServiceConnection, KioskModeController.KioskModeListener, KioskMode.KioskModeCallback, ModelLoader.LoadListener
{
    /**
     * Appended to the app's external files directory to form the crash log folder used in onCreate
     * and onEcroModelsLoaded.
     */
    private static final String ERROR_LOG_DIR = "/miniPOS/ErrorLog/";

    /**
     * Null until initServices registers it; the permission-denied path and onDestroy unregister
     * it.
     */
    BroadcastReceiver shutdownReceiver;
    /**
     * Set when startup proceeds, in beginStartup or once the permission is granted. It stops a reattached
     * retained fragment from restarting startup, and it gates all teardown in onDestroy.
     */
    private boolean initialized;

    /**
     * Holds the result of bindService, so onDestroy only unbinds a binding that succeeded.
     */
    private boolean serviceBound;

    /**
     * Starts empty, so progress reported before setStatusView is only logged; a weak reference
     * does not keep the view alive while this retained fragment outlives its activity.
     */
    private WeakReference<TextView> statusView = new WeakReference<>(null);

    /**
     * onCompatible drops this fragment as a KioskMode callback and starts services unless the
     * device owner installer is running; onIncompatible checks again with the same listener, so
     * the check repeats until it passes.
     */
    CompatibilityChecker.CompatibilityCallback kioskListener = new CompatibilityChecker.CompatibilityCallback()
    {
        @Override
        public void onCompatible()
        {
            KioskMode.removeCallback(MainFragment.this);
            if (!DeviceOwnerInstaller.isRunning())
            {
                initServices();
            }
        }

        @Override
        public void onIncompatible()
        {
            // Check again
            CompatibilityChecker.checkCompatibility(getActivity(), kioskListener);
        }
    };

    /**
     * If a permission request is issued instead, startup resumes in onRequestPermissionsResult.
     * That path also runs the kiosk check.
     */
    private void beginStartup()
    {
        // Also true on API levels below M, where no runtime check happens.
        if (checkPermissions())
        {
            initialized = true;
            runKioskCheck();
        }
    }

    private void initServices()
    {
        // Registered before the model load, so a shutdown at any later point still resets the
        // language.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        shutdownReceiver = new ShutdownReceiver();
        ContextHolder.getContext().registerReceiver(shutdownReceiver, filter);

        onLoadProgress(getResources().getString(R.string.main_status_loading));
        // The listener is set before the load starts, so this fragment receives its progress and
        // finish callbacks.
        ModelLoader.getInstance().setListener(this);
        ModelLoader.getInstance().startPerModelLoad();
    }

    private static void resetDatabase()
    {
        // Only copies the language id stored in ECRODb into LanguageSettings.
        LanguageSettings.setLanguageId(ECRODb.getLanguage());
    }

    /**
     * Static nested class, so the receiver holds no reference to the fragment and can call only
     * the static resetDatabase.
     */
    static class ShutdownReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_SHUTDOWN))
            {
                resetDatabase();
            }
        }
    }

    private void runKioskCheck()
    {
        // This fragment is the controller's listener; its listener methods here are checkKioskOnUi
        // and showKioskDialog.
        new KioskModeController(getActivity(), this).start();
    }

    private void initAppData()
    {
        // Uses the same device owner installer guard as onCompatible.
        if (!DeviceOwnerInstaller.isRunning())
        {
            ConfiguratorInstaller.start(getActivity());
        }
    }

    private void stopKioskMode()
    {
        // getInstance can be null when no controller was ever started, as on the permission-denied
        // path.
        if (KioskModeController.getInstance() != null)
        {
            KioskModeController.getInstance().stop();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        Log.d("MiniPosMain", "ECROservice connected");
        try
        {
            // Blocks the thread delivering this callback for 1000 ms before the ECRO model load
            // starts.
            Thread.sleep(1000);
        } catch (InterruptedException e)
        {
            Log.e("MiniPosMain", "Sleep was interrupted");
        }

        // Completion arrives in onEcroModelsLoaded.
        ModelLoader.getInstance().startEcroModelLoad();
    }

    /**
     * Nothing is done here; serviceBound stays true, so onDestroy still unbinds.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
    }

    @Override
    public void onPerModelsLoaded()
    {
        onLoadProgress(getResources().getString(R.string.main_status_starting_ecro));

        // Start the ECRO service
        Intent intent = new Intent(ContextHolder.getContext(), ECROService.class);
        // The service is both started and bound, so unbinding alone does not end it; onDestroy
        // also calls stopService.
        ContextHolder.getContext().startService(intent);

        // Bind to the ECRO service
        intent = new Intent(ContextHolder.getContext(), ECROService.class);
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected continues startup
        // once the connection is made.
        serviceBound = ContextHolder.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);

        // Start the service clients
        ServiceClientManager.startClients(ContextHolder.getContext());
    }

    public void setStatusView(TextView statusView)
    {
        this.statusView = new WeakReference<>(statusView);
    }

    /**
     * Progress callback from ModelLoader.
     */
    @Override
    public void onLoadProgress(String status)
    {
        // The view may never have been set or may already be collected, and then only the log line
        // is written.
        TextView view = statusView.get();

        if (view != null)
        {
            view.setText(status);
        }

        Log.d("MiniPosMain", "Loading status: " + status);
    }

    /**
     * Finished callback from ModelLoader.
     */
    @Override
    public void onEcroModelsLoaded()
    {
        // Reloaded with the activity, as the models are now loaded; onCreate loaded it with the
        // holder context.
        AppConfig.load(getActivity());

        // Write device info in crash log folder
        CrashLogger crashLogger = new CrashLogger(
            ContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + ERROR_LOG_DIR, "");
        // This logger writes AppConfig.getInfo() into the folder and, unlike the one in onCreate,
        // is never started.
        crashLogger.writeInfo(AppConfig.getInfo());

        // The grid opens before the clients, Bootstrap and configurator are started.
        startGridActivity();

        // Make sure service clients are running
        ServiceClientManager.startAll(getActivity());

        // Initialize Bootstrap
        Bootstrap.init();
        initAppData();
    }

    public void startGridActivity()
    {
        Intent intent = new Intent(getActivity(), GridActivity.class);
        // NEW_TASK lets the start succeed when ContextHolder's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getContext().startActivity(intent);
    }

    @Override
    public void checkKioskOnUi()
    {
        // The kiosk calls are posted to the UI thread, so the controller may call this from
        // another thread.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (KioskMode.isActive(getActivity()))
                {
                    // Registered before starting kiosk mode; kioskListener removes it once
                    // compatibility passes.
                    KioskMode.addCallback(MainFragment.this);
                    KioskMode.start(getActivity());
                }
                else
                {
                    CompatibilityChecker.checkCompatibility(getActivity(), kioskListener);
                }
            }
        });
    }

    @Override
    public void showKioskDialog()
    {
        // Goes straight to the compatibility check, skipping the KioskMode.isActive test.
        CompatibilityChecker.checkCompatibility(getActivity(), kioskListener);
    }

    // ---- Storage permission check ----
    private static final int REQUEST_WRITE_STORAGE = 1;

    public boolean checkPermissions()
    {
        // Below M the permission is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) // Only check for Marshmallow and above
        {
            return true;
        }

        return checkStoragePermission();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkStoragePermission()
    {
        // When not granted, a request is issued (after a rationale dialog if Android asks for one)
        // and false is returned; startup resumes in onRequestPermissionsResult.
        if ((getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                AlertDialog warnDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.write_external_storage_explaination))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            MainFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                        }
                    }).create();
                // Not cancelable, so the only way out is OK, which always issues the request.
                warnDialog.setCancelable(false);
                warnDialog.show();
            }
            else
            {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }

            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_WRITE_STORAGE:
            {
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Proceed with app start up..
                    initialized = true;
                    runKioskCheck();
                }
                else
                {
                    // permission denied, boo!
                    Log.e("MiniPOS", "Write extenal storage permission was denied");

                    // initServices has not run yet on this path, so the receiver is normally still
                    // null.
                    if (shutdownReceiver != null)
                    {
                        ContextHolder.getContext().unregisterReceiver(shutdownReceiver);
                        shutdownReceiver = null;
                    }

                    stopKioskMode();
                    // Finishing the activity ends startup; initialized stays false, so onDestroy
                    // skips teardown.
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Retained, this fragment gets onActivityCreated again after its activity is recreated;
        // the flag stops a second startup. Before a permission result arrives the flag is still
        // false, so the check runs again.
        if (!initialized)
        {
            beginStartup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields, and onCreate and onDestroy, from running again
        // on activity recreation.
        setRetainInstance(true);

        // Start crash logging
        DeviceInfoCache.resetInfo();
        AppConfig.load(ContextHolder.getContext());
        CrashLogger crashLogger = new CrashLogger(
            ContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + ERROR_LOG_DIR,
            AppConfig.getInfo());
        crashLogger.start();
    }

    @Override
    public void onDestroy()
    {
        if (initialized)
        {
            KioskMode.removeCallback(this);

            // The language is reset only once ModelLoader reports it has loaded.
            if (ModelLoader.getInstance().isLoaded())
            {
                resetDatabase();
            }

            if (shutdownReceiver != null)
            {
                // The field is not cleared after unregistering.
                ContextHolder.getContext().unregisterReceiver(shutdownReceiver);
            }

            if (serviceBound)
            {
                ContextHolder.getContext().unbindService(this);
                // Cleared so a repeated call does not unbind twice.
                serviceBound = false;
            }

            Intent serviceEcro = new Intent(ContextHolder.getContext(), ECROService.class);
            // Stops the service that onPerModelsLoaded started, then shuts the clients down and
            // stops kiosk mode.
            ContextHolder.getContext().stopService(serviceEcro);
            ServiceClientManager.shutdown(ContextHolder.getContext());
            stopKioskMode();
        }

        super.onDestroy();
    }
}
