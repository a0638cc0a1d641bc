/*
 * Wraps a native file-sharing server (loaded from the "ntpt3" library) as a process-wide singleton
 * and exposes asynchronous start, stop, upload, download, list and delete calls on it. Every
 * operation first reads the native server state, then runs the native call on a PCLFileSharingTask
 * worker thread and delivers the result to a caller callback on the main looper. Two start
 * variants first bind PclService and block a worker thread on syncPclState until
 * onServiceConnected supplies the service; the doUpdate variant also saves the terminal's TMS
 * parameters so that StopTask can write them back. File operations pause the native echo before
 * each transfer and restart it afterwards, and a USB broadcast receiver stops the server when the
 * device is detached or permission is refused.
 */
package com.alnolix.pclservice;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alnolix.pclutilities.PclLog;
import com.alnolix.pclutilities.PclUtilities;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PCLFileSharing {

	/**
	 * Action of every broadcast sent by notifyEvent; receivers tell end events from error events
	 * by which extra key is present.
	 */
	public static final String NTPT3_EVENT_INTENT = "com.alnolix.pclservice.intent.action.NTPT3";

	/**
	 * The END extra carries Boolean true after a doUpdate run has stopped the server; the ERROR
	 * extra carries an Ntpt3Error, or null when the native code matches no constant.
	 */
	public static final String NTPT3_EVENT_END_EXTRA = "END";
	public static final String NTPT3_EVENT_ERROR_EXTRA = "ERROR";

    /**
     * success (no error)
     */
    private final static int NTPT3_APPLI_OK = 0;

    /**
     * Connection protocol lost.
     */
    private final static int NTPT3_APPLI_ERROR_PROTOCOL = -7 + -10000;

    /**
     * Endpoint handed to StartTask and to tmsWriteParam; each caller replaces the port, and only
     * the doUpdate path can replace the host.
     */
    private class Server {
        String host = "1.1.1.1";
        Integer port = 6000;
    }

    /**
     * Snapshot of the TMS parameters read before doUpdate overwrites them; a non-null value is
     * what makes StopTask write them back, so the other start paths reset it to null.
     */
    private class TmsSaveParameters {
        String addr;
        String port;
        String identifier;
        String current_ssl_profile;
    }

    static {
        // Runs once when the class is initialised; if the library cannot be loaded, Java throws
        // UnsatisfiedLinkError and none of the native methods below can be used.
        System.loadLibrary("ntpt3");
    }

    /**
     * Rebuilt on each LLT or doUpdate start with the pairing file name given to that call.
     */
    PclUtilities mPclUtil;
    /**
     * Set only by onServiceConnected and cleared on disconnect or release; the start threads poll
     * it under syncPclState, and the doUpdate, stop and USB code dereference it.
     */
    private PclService mPclService = null;
    private TmsSaveParameters mTmsSaveParameters = null;
    /**
     * Monitor shared by the start threads, which wait on it, and onServiceConnected, which
     * notifies it once the service reference is available.
     */
    private final Object syncPclState = new Object();
    /**
     * True only while a bindService call has succeeded and has not yet been undone, so bind and
     * unbind happen at most once each.
     */
    private boolean mBound = false;
    /**
     * Kept from the first start call that supplies a context and never replaced until shutdown
     * clears it; later calls with a different context keep using the first one.
     */
    private Context mContext = null;
    /**
     * Non-null while the USB receiver is registered; stop and shutdown unregister it and null it,
     * so that a later LLT start registers a fresh one.
     */
    private BroadcastReceiver mUsbReceiver = null;

    /**
     * Interval passed to NTPT3StartEcho every time echo is restarted after a start or a file
     * operation.
     */
    private final static int ECHODELAY = 5000;

    private static final String TAG = "PCL_FILE_SHARING";

    private PCLFileSharing() {

    }

    /**
     * Holder idiom: the JVM creates the singleton when getSharedInstance first touches this class,
     * and class initialisation guarantees exactly one instance even under concurrent first calls.
     */
    private static class Holder {
        private final static PCLFileSharing pclFileSharing = new PCLFileSharing();
    }

    /**
     * Kept only for source compatibility; it does nothing, and the context is now taken from the
     * start calls.
     */
    @Deprecated
    public void init(Context context) {
    }

    /* ##################################################################################################### */
    /* ########################################[ SHARED INSTANCE ]########################################## */
    /* ##################################################################################################### */

    public static PCLFileSharing getSharedInstance() {
        return Holder.pclFileSharing;
    }

    /**
     * Get local IP address
     *
     * @param useIPv4
     * @return
     */
    public static String getIPAddress(boolean useIPv4) {
        // Walks interfaces and their addresses in enumeration order and returns the first
        // non-loopback address of the requested family; an exception or no match gives an empty
        // string.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Family is decided textually: any colon in the host string means IPv6.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // For example, "fe80::1%wlan0" becomes "FE80::1", and
                                // "2001:db8::a" with no zone becomes "2001:DB8::A".
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return "";
    }

    /* ##################################################################################################### */
    /* ##############################################[ INIT ]############################################### */
    /* ##################################################################################################### */

    private void initPclService(Context context) {
        // Does nothing if a binding already exists; otherwise it records whether bindService
        // accepted the request, and the service object itself arrives later through
        // PclServiceConnection.
        if (!mBound) {
            /* Init the PclService */
            PclLog.d(TAG, "initPclService");
            mServiceConnection = new PclServiceConnection();
            mBound = context.bindService(new Intent(context, PclService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds through mContext, so it must run before shutdown clears that field; it also drops
     * mPclService immediately instead of waiting for onServiceDisconnected.
     */
    private void releasePclService() {
        /* release the PclService */
        if (mBound) {
            PclLog.d(TAG, "releaseService");
            mContext.unbindService(mServiceConnection);
            mBound = false;
            mPclService = null;
        }
    }

    /* ##################################################################################################### */
    /* ##################################[ START / STOP / SHUTDOWN ]######################################## */
    /* ##################################################################################################### */

    /**
     * @param port
     * @param isNotNetwork
     * @param callback
     */
    public void start(Integer port, Boolean isNotNetwork, final PCLFileSharingOnStart callback) {
        // A start requested while connecting is dropped without any callback; when already
        // connected, the callback still receives Ok so the caller sees one outcome.
        ServerState current = currentState();
        if (current == ServerState.connecting) {
            PclLog.d(TAG, "start connection in progress, wait...");
            return;
        } else if (current == ServerState.connected) {
            PclLog.w(TAG, "start already connected");
            // A Handler built with no arguments uses the calling thread's Looper, so this path
            // requires start to be called from a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStart(PCLFileSharingResult.PCLFileSharingResultOk);
                }
            });
            return;
        }

        /* create server object */
        Server server = new Server();
        server.port = port;

        /* not using android service */
        this.mTmsSaveParameters = null;

        /* start server */
        PclLog.d(TAG, "Starting server at " + server.host + ":" + server.port);
        // Plain network start with no service binding and no saved TMS parameters; the caller's
        // port is used and isNotNetwork is passed to the native server unchanged.
        new StartTask(server, isNotNetwork, callback).start();
    }

    /**
     * Lets the anonymous receiver runnables capture the broadcast's context and device as fields.
     */
    private abstract class UsbRunnable implements Runnable{
        UsbDevice device;
        Context context;
        UsbRunnable(Context context,UsbDevice device){
            this.device = device;
            this.context = context;
        }
    }

    /**
     * Reacts to USB attach, detach and permission-result broadcasts, but only while the activated
     * companion is "LLT"; each reaction runs on a new thread.
     */
    private class UsbReceiver extends BroadcastReceiver {
        UsbManager usbmanager;
        PclUtilities pclUtilities;
        PCLFileSharingOnStart callback;

        UsbReceiver(UsbManager usbmanager, PclUtilities pclUtilities, PCLFileSharingOnStart callback) {
            this.usbmanager = usbmanager;
            this.pclUtilities = pclUtilities;
            this.callback = callback;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            PclLog.d(TAG, action);
            // On detach the server is stopped with no callback, which also unregisters this
            // receiver through stop.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    new Thread(new UsbRunnable(context, device) {
                        @Override
                        public void run() {
                            if (pclUtilities.getActivatedCompanion().equals("LLT")) {
                                PclLog.d(TAG, "device detached: stop server");
                                PCLFileSharing.this.stop(null);
                                }
                            }
                        }).start();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Only devices that still lack permission trigger a request, and the result comes
                // back as the package-specific USB_PERMISSION broadcast handled below.
                if (device != null && !usbmanager.hasPermission(device)) {
                    new Thread(new UsbRunnable(context, device) {

                        @Override
                        public void run() {
                            if (pclUtilities.getActivatedCompanion().equals("LLT")) {
                                Intent intent = new Intent(context.getApplicationInfo().packageName + ".USB_PERMISSION");
                                intent.setPackage(context.getApplicationInfo().packageName);
                                // The system adds the device and granted flag to this intent when
                                // it answers, which needs a mutable PendingIntent on recent
                                // Android versions.
                                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
                                usbmanager.requestPermission(device, mPermissionIntent);
                            }
                        }
                    }).start();
                }
            } else if ((context.getApplicationInfo().packageName + ".USB_PERMISSION").equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Only a refusal for a device that PclUtilities recognises is acted on; a granted
                // permission or another device falls through with nothing done.
                if (PclUtilities.isIngenicoUsbDevice(device) && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) == false) {
                    PclLog.w(TAG, "Permission refused for device\n" + device);
                    new Thread(new UsbRunnable(context, device) {

                        @Override
                        public void run() {
                            // Here the companion check uses contains rather than equals, so any
                            // companion name that includes "LLT" disconnects PCL and stops the
                            // server.
                            if (pclUtilities.getActivatedCompanion().contains("LLT")) {
                                if (mPclService != null) {
                                    mPclService.disconnectPcl();
                                }
                                PCLFileSharing.this.stop(null);
                                }
                            }
                        }
                    ).start();
                }
            }
        }
    };

    /**
     * USB start path: it binds PclService if needed, waits for it, registers the USB receiver,
     * forces the "LLT" companion, asks for USB permission, restarts the PCL link and then starts
     * the native server on port 6000 in non-network mode.
     */
    public void startAsLLTMode(final Context context, final String alfaPairingFileName, final PCLFileSharingOnStart callback) {
        ServerState current = currentState();
        if (current == ServerState.connecting) {
            PclLog.d(TAG, "start connection in progress, wait...");
            return;
        } else if (current == ServerState.connected) {
            PclLog.w(TAG, "start already connected");
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStart(PCLFileSharingResult.PCLFileSharingResultOk);
                }
            });
            return;
        }

         /* initialize shared instance context */
        if (mContext == null) {
            // The first context ever supplied wins; the worker below reads mContext, not the
            // argument.
            mContext = context;
        }

        /* Start the PclService, which will process the start */
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPclService == null) {
                    initPclService(mContext);
                    if (!mBound) {
                        PclLog.w(TAG, "start bindService failed");
                        if (callback != null)
                            callback.onStart(PCLFileSharingResult.PCLFileSharingResultConnectionError);
                        return;
                    }
                                        /* Wait for mPclService initialisation */
                    try {
                        synchronized (syncPclState) {
                            // The loop guards against spurious wakeups, and if onServiceConnected
                            // ran before this point the field is already set and no wait happens;
                            // an interrupt abandons the start without calling the callback.
                            while (mPclService == null) {
                                syncPclState.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        PclLog.w(TAG, "start InterruptedException");
                        return;
                                            /* Error */
                    }
                }

                if (mContext != null) {
                    PclLog.d(TAG, "Starting File Sharing Server as LLT mode");
                    UsbManager usbmanager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
                    PclLog.d(TAG, String.valueOf(usbmanager));
                    mPclUtil = new PclUtilities(mContext, mContext.getApplicationInfo().packageName, alfaPairingFileName);
                    // The receiver is registered once; another LLT start while it is registered
                    // reuses it, together with the PclUtilities and callback it captured.
                    if (usbmanager != null && mUsbReceiver == null) {
                        String packageName = mContext.getApplicationContext().getPackageName(); // $NON-NLS-1$
                        String permissionName = packageName + ".USB_PERMISSION";
                        IntentFilter filterPermission = new IntentFilter(permissionName);
                        filterPermission.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                        filterPermission.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

                        mUsbReceiver = new UsbReceiver(usbmanager, mPclUtil, callback);
                        mContext.registerReceiver(mUsbReceiver, filterPermission);
                    }
                    // Activates the "LLT" companion only when it is not already the active one, so
                    // repeated starts leave the setting unchanged.
                    if (!mPclUtil.getActivatedCompanion().equals("LLT")) {
                        PclUtilities.UsbCompanion c = mPclUtil.new UsbCompanion(null, "LLT");
                        c.activate();
                    }

                    Set<UsbDevice> deviceUsb = mPclUtil.getUsbDevices();
                    if (deviceUsb != null && !deviceUsb.isEmpty()) {
                        Iterator<UsbDevice> i = deviceUsb.iterator();
                        // Only the first device the iterator yields is checked; permission for any
                        // other device has to come through the attach broadcast.
                        UsbDevice device = i.next();
                        if (!usbmanager.hasPermission(device)) {
                            String packageName = mContext.getApplicationInfo().packageName;
                            String permissionName = packageName + ".USB_PERMISSION";
                            Intent intent = new Intent(permissionName);
                            intent.setPackage(packageName);
                            PendingIntent mPermissionIntent =  PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_MUTABLE);
                            usbmanager.requestPermission(device, mPermissionIntent);
                        }
                    }

                    // Disconnecting before connecting makes the PCL link restart even if it was
                    // already up.
                    mPclService.disconnectPcl();
                    mPclService.connectPcl();
                    Server server = new Server();
                    server.port = 6000;
                    mTmsSaveParameters = null;
                    Boolean isNotNetwork = true;
                    new StartTask(server, isNotNetwork, callback).start();
                }
            }
        }).start();
    }

    /**
     * @param ctx
     * @param callback  The start callback
     * @param alfaPairingFileName The alfaPairing filename
     */
    public void startAndLaunchDoUpdate(Context ctx, final String alfaPairingFileName,
                                               int port, final PCLFileSharingOnStart callback) {

        startAndLaunchDoUpdate(ctx, alfaPairingFileName, port, callback, 0);   /* no timeout */
    }

    /**
     * Starts the server and then triggers a terminal doUpdate pointed at it; the terminal's TMS
     * parameters are saved first so that the stop after doUpdate can restore them. A timeout of
     * zero or less uses the doUpdate overload without a timeout.
     */
    public void startAndLaunchDoUpdate(Context ctx, final String alfaPairingFileName,
                                       int port, final PCLFileSharingOnStart callback, long timeout) {
        ServerState current = currentState();
        if (current == ServerState.connecting) {
            PclLog.d(TAG, "start connection in progress, wait...");
            return;
        } else if (current == ServerState.connected) {
            PclLog.w(TAG, "start already connected");
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStart(PCLFileSharingResult.PCLFileSharingResultOk);
                }
            });
            return;
        }

         /* initialize shared instance context */
        if (mContext == null) {
            mContext = ctx;
        }

         /* Start the PclService, which will process the start */
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPclService == null) {
                    initPclService(mContext);
                    if (!mBound) {
                        PclLog.w(TAG, "start bindService failed");
                        if (callback != null)
                            callback.onStart(PCLFileSharingResult.PCLFileSharingResultConnectionError);
                        return;
                    }
                                        /* Wait for mPclService initialisation */
                    try {
                        synchronized (syncPclState) {
                            while (mPclService == null) {
                                syncPclState.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        PclLog.w(TAG, "start InterruptedException");
                        return;
                                            /* Error */
                    }
                }

                if (mContext != null) {
                    mPclUtil = new PclUtilities(mContext, mContext.getApplicationInfo().packageName, alfaPairingFileName);
                    String ret = mPclUtil.getActivatedCompanion();
                    /* create server object */
                    Server server = new Server();
                    server.host = "1.1.1.1";
                    server.port = port;
                    boolean isserialUSB = true;

                    // Transport is chosen from the companion name: more than two
                    // underscore-separated parts, e.g. "A_B_C", selects network mode with the
                    // local IPv4 address as host; fewer parts or an empty name keep the default
                    // host and serial USB mode.
                    if (!ret.isEmpty()) {
                        String split_ret[] = ret.split("_");
                        if (split_ret.length > 2) {
                            String IPdev = getIPAddress(true);
                            server.host = IPdev;
                            isserialUSB = false;
                        }
                    }

                    PclLog.d(TAG, "Starting server at " + server.host + ":" + server.port);

                    byte[] updateResult = new byte[4];
                    //Get current Telium parameters via PclService Binder
                    String addr[] = new String[1], port[] = new String[1],
                            identifier[] = new String[1], current_ssl_profile[] = new String[1];
                    String pos_name[] = new String[20];

                    // The one-element arrays act as out-parameters that tmsReadParam fills; index
                    // 0 of each is what gets saved below.
                    mPclService.tmsReadParam(addr, port, identifier, pos_name, current_ssl_profile, updateResult);

                    /* Save current parameters */
                    mTmsSaveParameters = new TmsSaveParameters() ;
                    mTmsSaveParameters.addr = addr[0];
                    mTmsSaveParameters.port = port[0];
                    mTmsSaveParameters.identifier = identifier[0];
                    mTmsSaveParameters.current_ssl_profile = current_ssl_profile[0];

                    //Write TMS parameters and perform doUpdate
                    mPclService.tmsWriteParam(server.host, String.valueOf(server.port), null, null, updateResult);
                    /* start server */
                    new StartTask(server, isserialUSB, callback).start();
                    // Both threads start one right after the other; when DoUpdateTask finishes, it
                    // stops the server, which writes the saved parameters back and broadcasts the
                    // END event.
                    new DoUpdateTask(timeout).start();
                }

            }
        }).start();
    }

    private ServiceConnection mServiceConnection;

    /**
     * Bridges the asynchronous bind to the waiting start threads: the connected callback publishes
     * the service and wakes them, and the disconnected callback clears it.
     */
    class PclServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            /* Get the service */
            PclBinder binder = (PclBinder) iBinder;
            mPclService = binder.getService();

            PclLog.d(TAG, "onServiceConnected");
            synchronized (syncPclState) {
                // notify wakes a single waiter; start calls that arrive while the state is
                // connecting return early, so normally only one thread is waiting here.
                syncPclState.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is cleared; mBound stays true, so initPclService will not
            // rebind until releasePclService runs.
            mPclService = null;
            PclLog.d(TAG, "onServiceDisconnected");
        }
    }

    /**
     * @param callback
     */
    public void stop(final PCLFileSharingOnStop callback) {
        // The USB receiver is unregistered before the state check, so even a stop that is ignored
        // because a disconnect is in progress detaches it.
        ServerState current = currentState();
        if (mUsbReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mUsbReceiver);
            mUsbReceiver = null;
        }
        if (current == ServerState.disconnecting) {
            PclLog.d(TAG, "stop disconnection in progress, wait...");
            return;
        } else if (current == ServerState.disconnected) {
            PclLog.w(TAG, "stop already disconnected");
            // The main looper is used here, so stop can be called from any thread, including the
            // USB receiver's worker threads.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStop(PCLFileSharingResult.PCLFileSharingResultOk);
                }
            });
            return;
        }
        new StopTask(callback).start();
    }

    /**
     * Synchronous teardown on the calling thread with no callback: when the server is connecting
     * or connected it stops echo and the server natively, then always unbinds and forgets the
     * context. It does not write saved TMS parameters back.
     */
    public void shutdown() {
        ServerState current = currentState();
        if (mUsbReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mUsbReceiver);
            mUsbReceiver = null;
        }

        // Only releases the service binding and mContext unless the server is connecting or
        // connected.
        if (current != ServerState.connecting && current != ServerState.connected) {
            releasePclService();
            mContext = null;
            return;
        }
        NTPT3StopEcho();
        NTPT3StopServer();

        releasePclService();
        mContext = null;
    }

    /* ##################################################################################################### */
    /* #######################################[ UPLOAD / DOWNLOAD ]######################################### */
    /* ##################################################################################################### */

    /**
     * @param file  upload file
     * @param toDir sur server upload file
     * @param callback
     */
    public void upload(File file, String toDir, final PCLFileSharingOnUpload callback) {
        // Requires the native state to be connected (2); otherwise the callback gets
        // ConnectionError from a plain thread, not the main looper.
        if (isStarted()) {
            new SendTask(file, toDir, callback).start();
        } else {
            PclLog.w(TAG, "upload error not connected to server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    callback.onUpload(PCLFileSharingResult.PCLFileSharingResultConnectionError);
                }
            }).start();
        }
    }

    /**
     * @param files files to be uploaded
     * @param toDir toDir
     * @param callback
     */
    public void upload(List<File> files, String toDir, final PCLFileSharingOnUploads callback) {
        // Same guard as the single upload; the error report is 0 sent out of 0 total.
        if (isStarted()) {
            new SendMultipleTask(files, toDir, callback).start();
        } else {
            PclLog.w(TAG, "upload error not connected to server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    callback.onUpload(0, 0, PCLFileSharingResult.PCLFileSharingResultConnectionError);
                }
            }).start();
        }
    }

    /**
     * @param dir
     * @param callback
     */
    public void list(String dir, final PCLFileSharingOnList callback) {
        if (isStarted()) {
            new ListTask(dir, callback).start();
        } else {
            PclLog.w(TAG, "list error not connected to server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    // When not connected the callback receives an empty array, whereas ListTask
                    // can pass null when the native call returns nothing.
                    callback.onList(new TeliumFile[0]);
                }
            }).start();
        }
    }

    /**
     * @param filepath
     * @param toDir
     * @param callback
     */
    public void download(String filepath, String toDir, final PCLFileSharingOnDownload callback) {
        if (isStarted()) {
            new DownloadTask(filepath, toDir, callback).start();
        } else {
            PclLog.w(TAG, "download error not connected to server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    callback.onDownload(PCLFileSharingResult.PCLFileSharingResultConnectionError);
                }
            }).start();
        }
    }

    /**
     * @param filepath
     * @param callback
     */
    public void delete(String filepath, final PCLFileSharingOnDelete callback) {
        if (isStarted()) {
            new DeleteFileTask(filepath, callback).start();
        } else {
            PclLog.w(TAG, "delete error not connected to server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    callback.onDelete(PCLFileSharingResult.PCLFileSharingResultConnectionError);
                }
            }).start();
        }
    }

    /**
     * @param filepath
     * @param callback
     */
    public void deletePackage(String filepath, final PCLFileSharingOnDelete callback) {
        if (isStarted()) {
            new DeletePackageTask(filepath, callback).start();
        } else {
            PclLog.w(TAG, "deletePackage error not connected to server");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    callback.onDelete(PCLFileSharingResult.PCLFileSharingResultConnectionError);
                }
            }).start();
        }
    }

    /* ##################################################################################################### */
    /* #######################################[ ASYNCHRONOUST TASK ]######################################## */
    /* ##################################################################################################### */

    private abstract class PCLFileSharingTask<Params, Progress, Result> extends Thread {
		/**
		 * Results and progress are always posted to the main looper, whatever thread started the
		 * task.
		 */
		Handler mFrontHandler = new Handler(Looper.getMainLooper());
        Params[] mParams = null;
        /**
         * Hides Thread.start so that the parameters are stored before the worker thread can read
         * them in run.
         */
        public final void start(Params... params) {
            mParams = params;
            super.start();
        }

        /**
         * Progress values are passed to onProgressUpdate on the main thread; they are posted
         * asynchronously, so fields read there may have moved on by the time it runs.
         */
        final void publishProgress(final Progress... progresses) {
            mFrontHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onProgressUpdate(progresses);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
        				PclLog.i(TAG, Log.getStackTraceString(ex));
                    }
                }
            });
        }
        
		@Override
        public final void run() {
            try {
                // doInBackground runs on this worker thread; its result is posted once to the main
                // looper, and an interrupt during the background work means onPostExecute never
                // runs.
                final Result ret = doInBackground(mParams);
                mFrontHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onPostExecute(ret);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
            				PclLog.i(TAG, Log.getStackTraceString(ex));
                        }
                    }
                });
            } catch (InterruptedException ex) {
                this.interrupt();
            	PclLog.i(TAG, Log.getStackTraceString(ex));
            }
        }
                
        protected void onProgressUpdate(Progress... progress) throws InterruptedException {}
        /**
         * Cancellation is the interrupt flag of this worker thread, which cancel sets.
         */
        boolean isCancelled() {
            return this.isInterrupted();
        }
        void cancel() {
            this.interrupt();
        }

        /**
         * Subclasses do the native work here and report in onPostExecute; Params and Progress use
         * varargs as in an AsyncTask.
         */
        protected abstract Result doInBackground(Params... p) throws InterruptedException;
        protected abstract void onPostExecute(Result result) throws InterruptedException;
    }

    /**
     * Runs the native server start and turns its return code into a PCLFileSharingResult for the
     * start callback.
     */
    private class StartTask extends PCLFileSharingTask<Void, Integer, Integer> {
        private Server server;
        private Boolean isNotNetwork;
        private PCLFileSharingOnStart callback;

        public StartTask(Server server, Boolean isNotNetwork, PCLFileSharingOnStart callback) {
            this.server = server;
            this.isNotNetwork = isNotNetwork;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... params) {
        	return NTPT3StartServer(server.port, isNotNetwork);
        }

        @Override
        protected void onPostExecute(Integer result) {
        	// Echo is started only after a successful start (code 0); a failed start still reports
        	// its mapped error.
        	if(result==0) NTPT3StartEcho(ECHODELAY);
            if (callback == null) return;
            callback.onStart(PCLFileSharingResult.get(result));
        }
    }

    /**
     * Runs the terminal doUpdate through PclService, then always stops the server and broadcasts
     * completion, whatever the outcome.
     */
    private class DoUpdateTask extends PCLFileSharingTask<Void, Void, Boolean> {
        private byte[] resp;
        private long timeout;
        public DoUpdateTask(long ptimeout) {
            PclLog.d(TAG, "DoUpdateTask");
            resp = new byte[4];
            timeout = ptimeout;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A positive timeout picks the timed overload; the response bytes are filled by the
            // service.
            if(timeout > 0)
                return mPclService.doUpdate(timeout, resp);
            return mPclService.doUpdate(resp);
        }

        @Override
        protected void onPostExecute(Boolean success) throws InterruptedException {
            // "N/A" when doUpdate returned false; otherwise the first response byte decides: 0
            // logs OK and anything else logs KO.
            PclLog.d(TAG, "doUpdate result: " + (success?(resp[0]==0?"OK":"KO"):"N/A"));
            // Stopping through the shared instance goes through the usual state check, so StopTask
            // restores the saved TMS parameters and unbinds the service before the END broadcast.
            PCLFileSharing.getSharedInstance().stop(new PCLFileSharingOnStop() {
                @Override
                public void onStop(PCLFileSharingResult r) {
                    PclLog.d(TAG, "doUpdate stop: " + r.name());
                    notifyEvent(mContext, NTPT3_EVENT_END_EXTRA, true);
                }
            });
        }
    }

    /**
     * Single-file upload: echo is paused during the native transfer and resumed on the main thread
     * before the callback.
     */
    private class SendTask extends PCLFileSharingTask<Void, Integer, Integer> {
        private File file;
        private String toDirectory;
        private PCLFileSharingOnUpload callback;

        public SendTask(File file, String toDirectory, PCLFileSharingOnUpload callback) {
            this.file = file;
            this.toDirectory = toDirectory;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... params) {
        	NTPT3StopEcho();
            return NTPT3SendFileToTelium(file.getAbsolutePath(), toDirectory);
        }

        @Override
        protected void onPostExecute(Integer result) {
        	NTPT3StartEcho(ECHODELAY);
            if (callback == null) return;
            callback.onUpload(PCLFileSharingResult.get(result));
        }
    }

    /**
     * Uploads files one at a time and stops at the first non-zero native code or interruption; the
     * callback gets running counts after each success and a final report.
     */
    private class SendMultipleTask extends PCLFileSharingTask<Void, Integer, Boolean> {
        private List<File> files;
        private String toDirectory;

        /**
         * Last native return code; it becomes the result reported in progress and final callbacks,
         * so a failure shows the failing file's code with sent counting only earlier successes.
         */
        private Integer result = 0;
        private Integer sent = 0;
        private Integer total = 0;
        private PCLFileSharingOnUploads callback;

        public SendMultipleTask(List<File> files, String toDirectory, PCLFileSharingOnUploads callback) {
            this.files = files;
            this.toDirectory = toDirectory;
            this.callback = callback;
            total = files.size();
        }

        protected Boolean doInBackground(Void... params) {
        	NTPT3StopEcho();
        	for (File file : files) {
                result = NTPT3SendFileToTelium(file.getAbsolutePath(), toDirectory);
                // Returning false ends the loop without incrementing sent, leaving sent equal to
                // the number of files that succeeded.
                if (result != 0 || isCancelled()) return false;
                sent++;
                publishProgress(sent/files.size()*100);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) throws InterruptedException {
            super.onProgressUpdate(progress);
            if (callback == null) return;
            // The posted progress value is ignored; the callback reads sent, total and result when
            // the runnable runs.
            callback.onUpload(sent, total, PCLFileSharingResult.get(result));
        }

        @Override
        protected void onPostExecute( Boolean result) {
            NTPT3StartEcho(ECHODELAY);
            if (callback == null) return;
            // An empty list reports 0 of 0 with result code 0.
            callback.onUpload(sent, total, PCLFileSharingResult.get(this.result));
        }
    }

    /**
     * Lists a remote directory; the task result is always 0, and the file array is what reaches
     * the callback.
     */
    private class ListTask extends PCLFileSharingTask<Void, Integer, Integer> {
        private TeliumFile[] files = null;
        private String path;
        private PCLFileSharingOnList callback;
        
        public ListTask(String path, PCLFileSharingOnList callback) {
            this.path = path;
            this.callback = callback;
        }
        
        protected Integer doInBackground(Void... params) {
        	NTPT3StopEcho();
            TeliumFile[] ret;
            ret = NTPT3GetFileListFromTelium(path);
            // The native array is cloned only when non-null, so a null answer leaves files null
            // for the callback.
            if (ret != null) this.files = ret.clone();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            NTPT3StartEcho(ECHODELAY);
            if (callback == null) return;
            callback.onList(files);
        }
    }
    
	/**
	 * Native download into a local directory; echo is paused during the transfer and the return
	 * code is mapped for the callback.
	 */
	private class DownloadTask extends PCLFileSharingTask<Void, Integer, Integer>
	{
		private String filepath;
		private String toDirectory;
		private PCLFileSharingOnDownload callback;
		
		public DownloadTask(String filepath, String toDirectory, PCLFileSharingOnDownload callback)
		{
			this.filepath = filepath;
			this.toDirectory = toDirectory;
			this.callback = callback;
		}
		
		@Override
		protected Integer doInBackground(Void... params)
        {
            NTPT3StopEcho();
            return NTPT3GetFileFromTelium(filepath, toDirectory);
        }
		
		@Override
		protected void onPostExecute(Integer result)
		{
			NTPT3StartEcho(ECHODELAY);
			if( callback == null)
				return;
			callback.onDownload(PCLFileSharingResult.get(result));
		}
	}
	
	/**
	 * Deletes one remote file with echo paused; the native code maps to the delete callback.
	 */
	private class DeleteFileTask extends PCLFileSharingTask<Void, Integer, Integer>
	{
		private String filepath;
		private PCLFileSharingOnDelete callback;
		
		public DeleteFileTask(String filepath, PCLFileSharingOnDelete callback)
		{
			this.filepath = filepath;
			this.callback = callback;
		}
		
		@Override
		protected Integer doInBackground(Void... params)
		{
            NTPT3StopEcho();	
			return NTPT3DeleteFileFromTelium(filepath);
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			NTPT3StartEcho(ECHODELAY);
			if( callback == null)
				return;
			callback.onDelete(PCLFileSharingResult.get(result));
		}
	}
	
	/**
	 * Same flow as DeleteFileTask, calling the native package deletion instead.
	 */
	private class DeletePackageTask extends PCLFileSharingTask<Void, Integer, Integer>
	{
		private String filepath;
		private PCLFileSharingOnDelete callback;
		
		public DeletePackageTask(String filepath, PCLFileSharingOnDelete callback)
		{
			this.filepath = filepath;
			this.callback = callback;
		}
		
		@Override
		protected Integer doInBackground(Void... params)
		{
            NTPT3StopEcho();	
			return NTPT3DeletePackageFromTelium(filepath);
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			NTPT3StartEcho(ECHODELAY);
			if( callback == null)
				return;
			callback.onDelete(PCLFileSharingResult.get(result));
		}
	}
	
	/**
	 * Stops echo and the native server, writes back TMS parameters saved by the doUpdate start,
	 * then unbinds PclService on the main thread before reporting.
	 */
	private class StopTask extends PCLFileSharingTask<Void, Integer, Integer>
	{
		private PCLFileSharingOnStop callback;
		
		public StopTask(PCLFileSharingOnStop callback)
		{
			this.callback = callback;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
            NTPT3StopEcho();	
			int rc = NTPT3StopServer();
            // Parameters are restored only when a doUpdate start saved them and the service is
            // still bound; the write result is not checked, and the server stop code is what gets
            // reported.
            if(mTmsSaveParameters != null && mPclService != null)
            {
                    byte[] updateResult = new byte[4];
                    //Write back parameters via PclService Binder
                    mPclService.tmsWriteParam(
                                    mTmsSaveParameters.addr, String.valueOf(mTmsSaveParameters.port),
                                    mTmsSaveParameters.identifier, mTmsSaveParameters.current_ssl_profile,
                                    updateResult);
            }
			return rc;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
            // Unbinding happens before the callback, so a callback that starts again will bind
            // afresh.
            releasePclService();
			if(callback==null) return;
			callback.onStop(PCLFileSharingResult.get(result));
		}
	}
    
   
    /* ##################################################################################################### */
    /* ##########################################[ ON RESULT ]############################################### */
    /* ##################################################################################################### */

	public interface PCLFileSharingOnStart {
        /**
         * Task callbacks arrive on the main thread; the not-started error paths of the file
         * operations and a failed bind call them from a background thread.
         */
        void onStart(PCLFileSharingResult result);
    }
	
	public interface PCLFileSharingOnStop {
        void onStop(PCLFileSharingResult result);
    }

    public interface PCLFileSharingOnUpload {
        void onUpload(PCLFileSharingResult result);
    }

    public interface PCLFileSharingOnList {
        /**
         * files may be null when the native listing returned nothing.
         */
        void onList(TeliumFile[] files);
    }
    
	public interface PCLFileSharingOnDownload
	{
		void onDownload(PCLFileSharingResult result);
	}
	
	public interface PCLFileSharingOnDelete
	{
		void onDelete(PCLFileSharingResult result);
	}
    
    public interface PCLFileSharingOnUploads {
        /**
         * sent counts files transferred successfully so far; total is the list size fixed when the
         * task was built.
         */
        void onUpload(Integer sent, Integer total, PCLFileSharingResult result);
    }
    
	/* ##################################################################################################### */
	/* ############################################[ ENUM ]################################################# */
	/* ##################################################################################################### */

	enum ServerState {
		/**
		 * Ordinal order matches the native state codes 0 to 3 decoded in currentState.
		 */
		disconnected,
		connecting,
		connected,
		disconnecting
	}
	
    /**
     * Known native return codes; NTPT3_ERROR_PROTOCOL evaluates to -10007.
     */
    public enum Ntpt3Error {
        NTPT3_OK(NTPT3_APPLI_OK),
        NTPT3_ERROR_TIMEOUT(-10006),
        NTPT3_ERROR_PROTOCOL(NTPT3_APPLI_ERROR_PROTOCOL);
        int c;

        Ntpt3Error(int i) {c=i;}

        public int getCode() {
            return c;
        }

        /**
         * Linear search by numeric code, overloading the built-in valueOf(String); an unknown code
         * gives null rather than an exception.
         */
        public static Ntpt3Error valueOf(int retCode)
        {
            for(Ntpt3Error ret : values()) if(retCode==ret.getCode()) return ret;
            return null;
        }
    };

    /**
     * Logs a native error code and broadcasts it under the ERROR extra, using the shared
     * instance's context; no broadcast is sent when that context is null.
     */
    void ntpt3EventError(int rc)
    {
    
    	PclLog.w(TAG, "NTPT3 error: " + rc);
		mContext = getSharedInstance().mContext;
		Ntpt3Error NTPT3Ret = Ntpt3Error.valueOf(rc);
		notifyEvent( mContext, NTPT3_EVENT_ERROR_EXTRA, NTPT3Ret);
    }
    
    /**
     * Builds an implicit broadcast with the NTPT3 action and one extra; a null context silently
     * skips it.
     */
    void notifyEvent( Context ctx, String extra, Serializable ret)
    {
        if(ctx != null)
        {
            final Intent intent = new Intent();
            intent.setAction( NTPT3_EVENT_INTENT); // $NON-NLS-1$
            intent.putExtra( extra, ret);
            ctx.sendBroadcast(intent);
        }
    }

	public boolean isStarted() {
		// True only for native state 2, the same code currentState maps to connected.
		return (NTPT3ServerState() == 2);
	}
	
	public ServerState currentState() {
		// Any code outside 0 to 3 falls into the default branch and is treated as disconnected.
		switch (NTPT3ServerState()) {
		default:
		case 0:
			return ServerState.disconnected;
		case 1:
			return ServerState.connecting;
		case 2:
			return ServerState.connected;
		case 3:
			return ServerState.disconnecting;
		}
	}
    
    /* ##################################################################################################### */
	/* ############################################[ NATIVE ]############################################### */
	/* ##################################################################################################### */

	private native int NTPT3ServerState();
	/**
	 * Returns 0 on success; StartTask maps any other value through PCLFileSharingResult.get.
	 */
	private native int NTPT3StartServer(int port, boolean isNotNetwork);
    private native int NTPT3StopServer();
    private native TeliumFile[] NTPT3GetFileListFromTelium(String dir);
    private native int NTPT3GetFileFromTelium(String filepath, String toDir);
    private native int NTPT3SendFileToTelium(String file, String toDir);
	private native int NTPT3DeleteFileFromTelium(String filepath);
	private native int NTPT3DeletePackageFromTelium(String filepath);
	/**
	 * The echo pair brackets every file operation: StopEcho runs on the worker before the native
	 * call and StartEcho on the main thread afterwards.
	 */
	private native int NTPT3StartEcho(int delay);
	private native int NTPT3StopEcho();

}
