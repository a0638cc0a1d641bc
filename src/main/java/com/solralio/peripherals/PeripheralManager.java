/*
 * Keeps one process-wide manager that binds to a peripheral service found by its intent action,
 * caches peripheral objects and status listeners per type string, and hands out scanner and cash
 * drawer objects. getManager creates the instance, which starts binding. The connection callback
 * stores the service stub, forwards the event to the caller's callback, and initializes the cash
 * drawer. On disconnect it clears the stub and binds again. Peripheral and listener lists are
 * created lazily per type and returned live, so changes made by callers show up in later calls.
 */
package com.solralio.peripherals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeripheralManager {
    private final static String TAG = PeripheralManager.class.getSimpleName();
    IPeripheralService mService;
    boolean mServiceBound = false;
    private static PeripheralManager sInstance;
    /**
     * Static and replaced on every getManager call, so only the most recent caller's callback
     * receives connect and disconnect events.
     */
    private static ServiceConnection sServiceConnectionCallback;
    public static final String ACTION_PERIPHERAL_STATUS_CHANGED = "com.solralio.peripherals.intent.action.PERIPHERAL_STATUS_CHANGED";
    public static final String CATEGORY_PERIPHERAL_EVENT = "com.solralio.peripherals.intent.category.EVENT";
    public static final String EXTRA_PERIPHERAL_TYPE = "com.solralio.peripherals.intent.extra.PERIPHERAL_TYPE";
    public static final String EXTRA_PERIPHERAL_STATUS = "com.solralio.peripherals.intent.extra.PERIPHERAL_STATUS";
    public static final String EXTRA_PERIPHERAL_ID = "com.solralio.peripherals.intent.extra.PERIPHERAL_ID";
    private final Context mContext;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "SDK VFITS onServiceConnected for Component Name "+className);
            mService = IPeripheralService.Stub.asInterface(service);
            mServiceBound = true;
            // The caller's callback runs before initializeCashDrawer, so it sees the stub already
            // set and mServiceBound already true.
            if (null != sServiceConnectionCallback) {
                sServiceConnectionCallback.onServiceConnected(className, service);
            }
            //Cash Drawer Intialisation
            try {
                mService.initializeCashDrawer();
            }catch (RemoteException e){
                Log.w(TAG, "Exception in initializeCashDrawer", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "SDK VFITS onServiceDisconnected for Component Name "+className);
            mServiceBound = false;
            mService = null;
            if (null != sServiceConnectionCallback) {
                sServiceConnectionCallback.onServiceDisconnected(className);
            }
            // Rebinds with the same connection object, so a restarted service goes through
            // onServiceConnected again.
            startService();
        }
    };
    /**
     * The context is used only when no instance exists yet. Later calls return the existing
     * instance unchanged, even with another context, but still replace the static callback.
     */
    public static PeripheralManager getManager(Context context, ServiceConnection serviceConnectionCallback) {
        Log.i(TAG, "SDK VFITS getManager "+context.getApplicationContext());
        Log.i(TAG, "SDK VFITS getManager "+context.getPackageName());


        sServiceConnectionCallback = serviceConnectionCallback;
        if (null == sInstance) {
            sInstance = new PeripheralManager(context);
        }
        return sInstance;
    }

    /**
     * When no instance exists, this creates one with no context that never binds. A later
     * getManager then returns that unbound instance, because sInstance is already set.
     */
    @NonNull
    static PeripheralManager getLocalManager() {
        if (null == sInstance) {
            sInstance = new PeripheralManager(null, false);
        }
        return sInstance;
    }

    private PeripheralManager(Context context, boolean start) {
        if (null != context) {
            // Keeps the application context rather than the one passed in, so the manager does not
            // hold a shorter-lived component.
            mContext = context.getApplicationContext();
            if (start) {
                startService();
            }
        } else {
            mContext = null;
        }
    }

    private PeripheralManager(Context context) {
        this(context, true);
    }

    private void startService() {
        Intent intent = new Intent();
        intent.setAction("com.solralio.peripherals.service.IPeripheralService");
        // A null result means the action did not resolve to exactly one service, and no bind is
        // attempted.
        intent = createExplicitFromImplicitIntent(mContext, intent);
        if (null != intent) {
            try {
                // BIND_AUTO_CREATE creates the service if it is not running. If binding throws,
                // the failure is only logged and mServiceBound stays false.
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, "Unable to bind to peripheral service.", e);
            }
        }
    }

    private static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // Exactly one match is required. With zero matches, or with two packages exporting the
        // action, this returns null.
        if ((resolveInfoList == null) || (resolveInfoList.size() != 1)) {
            Log.w(TAG, "createExplicitFromImplicitIntent Query intent service failed.");
            return null;
        }
        ServiceInfo serviceInfo = resolveInfoList.get(0).serviceInfo;
        String packageName = serviceInfo.packageName;
        String className = serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * The per-type list is an ArrayList, so adding the same listener twice stores it twice and
     * returns true both times.
     */
    public boolean addListener(PeripheralStatusListener listener, String peripheralType) {
        Log.i(TAG, "SDK VFITS addListener for "+peripheralType+".");
        return getListeners(peripheralType).add(listener);
    }

    public boolean removeListener(PeripheralStatusListener listener, String peripheralType) {
        Log.i(TAG, "SDK VFITS removeListener for "+peripheralType+".");
        // Removes only the first matching entry and returns false if the listener was never added
        // for this type.
        return getListeners(peripheralType).remove(listener);
    }

    @Deprecated
    public List<Peripheral> getPeripheralsByType(@NonNull String peripheralType) {
        Log.i(TAG, "SDK VFITS getPeripheralsByType for "+peripheralType+".");
        // Builds local objects with id 1 without asking the service. Any other type gets an empty
        // list, which is still stored in the map.
        ArrayList<Peripheral> list = getPeripherals().get(peripheralType);
        if (null == list) {
            list = new ArrayList<>();
            getPeripherals().put(peripheralType, list);
        }
        switch (peripheralType) {
            case "SCANNER": {
                // The object is created only when the cached list is empty, so repeated calls
                // return the same Scanner instance.
                if (list.size() == 0) {
                    Scanner localScanner = new Scanner(1);
                    localScanner.setPeripheralManager(this, mContext);
                    list.add(localScanner);
                }
                break;
            }
            case "CASH_DRAWER": {
                if (list.size() == 0) {
                    CashDrawer localCashDrawer = new CashDrawer(1);
                    localCashDrawer.setPeripheralManager(this);
                    list.add(localCashDrawer);
                }
                break;
            }
        }
        return list;
    }

    public List<Peripheral> getListOfPeripheralsByType(@NonNull String peripheralType) {
        Log.i(TAG, "SDK VFITS getListOfPeripheralsByType for "+peripheralType+".");
        ArrayList<Peripheral> list = getPeripherals().get(peripheralType);
        if (null == list) {
            list = new ArrayList<>();
            getPeripherals().put(peripheralType, list);
        }
        switch (peripheralType) {
            case "SCANNER": {
                if (list.size() == 0) {
                    try {
                        // When the service is not bound, the cached list stays empty. The next
                        // call tries the service again because the size is still 0.
                        if (mServiceBound) {
                            List<Peripheral> scannerPeripherals = new ArrayList<>();
                            scannerPeripherals = mService.getListOfPeripheralsByType(peripheralType);
                            // Every element the service returns for SCANNER is cast to Scanner.
                            // The elements are copied into the cached list, which is what later
                            // calls return.
                            for (Peripheral per : scannerPeripherals) {
                                ((Scanner)per).setPeripheralManager(this, mContext);
                                list.add(per);
                            }
                        } else {
                            Log.w(TAG, "Service is not bound. Peripherals cannot be listed");
                        }
                    } catch (RemoteException re) {
                        // After a RemoteException the list is returned empty, and a later call
                        // retries.
                        Log.e(TAG, "Unrecoverable RemoteException when getting peripherals list", re);
                    }
                }
                break;
            }
            case "CASH_DRAWER": {
                // A cash drawer is created locally with id 1, not fetched from the service,
                // regardless of whether the service is bound.
                if (list.size() == 0) {
                    CashDrawer localCashDrawer = new CashDrawer(1);
                    localCashDrawer.setPeripheralManager(this);
                    list.add(localCashDrawer);
                }
                break;
            }
            default: {
                // Unknown types still get an empty list, and that list is stored in the map.
                Log.w(TAG, "Unexpected peripheralType in getListOfPeripheralsByType");
                break;
            }
        }
        return list;
    }

    @NonNull
    List<PeripheralStatusListener> getListeners(@NonNull String peripheralType) {
        ArrayList<PeripheralStatusListener> list = getListeners().get(peripheralType);
        if (null == list) {
            list = new ArrayList<>();
            getListeners().put(peripheralType, list);
        }
        return list;
    }

    @NonNull
    private HashMap<String, ArrayList<PeripheralStatusListener>> getListeners() {
        return mListeners;
    }

    @NonNull
    private HashMap<String, ArrayList<Peripheral>> getPeripherals() {
        return mPeripherals;
    }

    /**
     * Both maps are keyed by the peripheral type string and are not synchronized.
     */
    private final HashMap<String, ArrayList<PeripheralStatusListener>> mListeners;
    private final HashMap<String, ArrayList<Peripheral>> mPeripherals;

    {
        // The instance initializer runs before either constructor body, so the maps exist before
        // startService can trigger callbacks.
        mListeners = new HashMap(4);
        mPeripherals = new HashMap(4);
    }
}
