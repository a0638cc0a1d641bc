/*
 * A bound Android service that hosts the native ECRO engine and relays its output events to Java
 * subscribers. onCreate builds the output stream and a PublishSubscribeBroker, then starts
 * EcroThread, which loads the "ecro" library and blocks in AndroidMain. Events given to
 * scheduleOutputEvent or postAtFrontOfQueueOutputEvent are posted to a Handler created in
 * onCreate, so the broker publishes them on the service's main thread, keyed by the event's class
 * string. Clients reach the service through the ECROBinder returned by onBind. The
 * "EcroServiceRunning" preference is set on create and cleared by stopEcroThread, so the native
 * main is terminated at most once per run.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.belvinia.androidlib.Logging.ErrorLog.ErrorLoger;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.ecroservice.ni.NativeOutputDeviceStream;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.OutputDeviceEvent;

public class ECROService extends Service {
    private final static String TAG = "ECROService";

    /**
     * Set once the library loads and cleared on destroy or stop, and it only counts together with
     * MainThreadStarted in getEcroStarted.
     */
    private boolean mEcroLoaded = false;

    private NativeUserInputStream mUserInputStream;
    private NativeOutputDeviceStream mNativeOutputDeviceStream;

    private PublishSubscribeBroker mOutputEventBroker;
    private EcroThread mECROThread;
    private Handler mHandler;

    // Binder given to clients
    private final ECROBinder mBinder = new ECROBinder();

    /**
     * The input stream is made in the constructor, before onCreate, so getUserInputStream returns
     * it from the start.
     */
    public ECROService() {
        mUserInputStream = new NativeUserInputStream();
    }

    @Override
    public void onCreate() {
        //Start native ECRO
        mNativeOutputDeviceStream = new NativeOutputDeviceStream(ECROService.this);
        mOutputEventBroker = new PublishSubscribeBroker(ECROService.this);
        // Handler() binds to the looper of the calling thread, here the main thread on which
        // onCreate runs.
        mHandler = new Handler();

        // Read by stopEcroThread to decide whether the native main still needs terminating.
        getSharedPreferences("EcroServiceRunning", Context.MODE_PRIVATE).edit().putBoolean("EcroServiceRunning", true).apply();

        mECROThread = new EcroThread();
        mECROThread.start();
    }

    @Override
    public void onDestroy() {
        mEcroLoaded = false;
        Log.i(TAG, "Destroyed");
        Toaster.ShowShort(this, "ECRO Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class ECROBinder extends Binder {
        public ECROService getService() {
            // Return this instance of ECROService so clients can call public methods
            return ECROService.this;
        }
    }

    public NativeUserInputStream getUserInputStream(){
        return mUserInputStream;
    }

    //private method to interact with ECRO
    private Object getNativeOutputDeviceStream() {
        return mNativeOutputDeviceStream;
    }

    // methods to be used by user
    public void enqueueOutputEvent(OutputDeviceEvent ev) {
        scheduleOutputEvent(ev);
    }

    // Subscribe event from service
    public void subscribeOutputEvents(Class type, Callback callback, Callback afterCallback, String subscriber) {
        // The key is type.toString(), for example "class ...SomeEvent", which matches
        // ev.getClass().toString() in publish, so only events of exactly that runtime class reach
        // the callback, not subclasses.
        mOutputEventBroker.subscribe(type.toString(), callback, afterCallback, subscriber);
    }

    public void subscribeOutputEvents(ArrayListSubscriber subscribers) {
        mOutputEventBroker.subscribe(subscribers);
    }

    // Unsubscribe from getting event from service
    public void unsubscribeOutputEvents(String subscriber) {
        mOutputEventBroker.unsubscribe(subscriber);
    }

    // Post an event from ECRO to be published to subscribers on the handler's thread
    public void scheduleOutputEvent(final OutputDeviceEvent ev) {
        if(ev.getAction() != null) {
            Log.d(TAG, "scheduleOutputEvent () " + ev.getAction() + " scheduled");
        }

        // Publishing is deferred to the handler's thread, so callbacks run there whatever thread
        // scheduled the event, in the order they were posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOutputEventBroker.publish(ev.getClass().toString(), ev);
                if(ev.getAction() != null) {
                    Log.d(TAG, "scheduleOutputEvent () " + ev.getAction() + " published");
                }
            }
        });
    }

    // Post an event from ECRO at the front of the handler's queue
    public void postAtFrontOfQueueOutputEvent(final OutputDeviceEvent ev) {
        // Goes ahead of events already waiting in the handler's queue, so this one is published
        // before them.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mOutputEventBroker.publish(ev.getClass().toString(), ev);
            }
        });
    }

    private class EcroThread extends Thread {
        @Override
        public void run() {
            try {
                System.loadLibrary("ecro");
                Log.i("ECROClient", "libecro loaded");
                mEcroLoaded = true;
                // AndroidMain blocks for the whole native run, and a nonzero return is handled by
                // scheduling a restart, deleting the current error log and exiting the process.
                if (AndroidMain() != 0) {
                    Log.d(TAG, "restart after exception...");
                    Intent restartService = new Intent(getApplicationContext(), ECROService.class);
                    restartService.setPackage(getPackageName());
                    // FLAG_ONE_SHOT lets the intent fire once, and the alarm below fires it about
                    // 1000 ms of elapsed realtime from now.
                    PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);

                    //Delete log file after a crash and restart app
                    ErrorLoger errLoger = new ErrorLoger(Constants.getErrorLogPath(), VersionInfo.getVersionString());
                    errLoger.deleteCurrentLogFileName();

                    //Kill current app
                    System.exit(0);
                }
            } catch (Exception ex) {
                // Exceptions from loading or running are only printed, so the thread ends and the
                // service stays up.
                ex.printStackTrace();
            }
        }

        public void terminate() {
            TerminateAndroidMain();
        }
    }

    public void stopEcroThread() {
        SharedPreferences prefs = getSharedPreferences("EcroServiceRunning", Context.MODE_PRIVATE);
        // A missing key defaults to true, so termination is still tried, and the flag is cleared
        // first so a second call skips this block.
        if (prefs.getBoolean("EcroServiceRunning", true) && mECROThread != null) {
            try {
                Log.i("ECROService", "Terminate AndroidMain");
                prefs.edit().putBoolean("EcroServiceRunning", false).apply();
                mECROThread.terminate();
                // join waits until AndroidMain returns on the worker thread before the references
                // are reset.
                mECROThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mECROThread = null;
            mEcroLoaded = false;
        }
        // The service is stopped whether or not the native thread was still running.
        stopSelf();
    }

    public boolean getEcroStarted() {
        // Both parts must hold: the library is loaded and the native side reports that its main
        // thread has started.
        return mEcroLoaded && MainThreadStarted();
    }

    private native void TerminateAndroidMain();
    private native int AndroidMain();
    private native boolean MainThreadStarted();
}
