/*
 * Abstract bound Service that tracks network connectivity and drives an EthernetDevice from it. On
 * creation it asks the subclass for the device, then registers for connectivity broadcasts, and
 * each broadcast opens or closes the device. The device reports its status back through
 * EthernetDevice.Listener, and onDeviceStatusChanged passes that status on to every registered
 * Listener. Clients reach the instance through DeviceBinder. The cached connection flag decides
 * the status sent to newly added listeners and on inquireStatus.
 */
package com.belvinia.androidlib.services.ethernetdevice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public abstract class EthernetConnectionMonitor extends Service implements EthernetDevice.Listener
{
    /**
     * Client-facing callback; status is EthernetDevice.ETHERNET_DEVICE_READY (1) or
     * ETHERNET_DEVICE_CLOSED (2).
     */
    public interface Listener
    {
        void onDeviceStatusChanged(int status);
    }

    /**
     * Last connectivity snapshot taken by the receiver; isConnected starts false, so the status
     * reads as closed until a broadcast says otherwise.
     */
    private class EthernetConfig
    {
        boolean isConnected;
        String  localIpAddr;
    }

    ArrayList<Listener> mListeners = new ArrayList<Listener>();

    private EthernetDevice mEthernetDevice;
    private EthernetConfig mEthernetConfig = new EthernetConfig();

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the host address
     * of the first non-loopback one, which may be IPv4 or IPv6; returns null if there is none or
     * if the enumeration throws SocketException.
     */
    private String GetLocalIpAddress()
    {
        String       ret = null;

        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        ret =  inetAddress.getHostAddress();
                        return ret;
                    }
                }
            }
        }
        catch (SocketException ex)
        {
        }

        return ret;
    }

    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

            // Any of these four network types counts; no active network, or any other type, falls
            // to the else branch and closes the device.
            if((networkInfo!=null) && ((networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)  ||
                                       (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) ||
                                       (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)      ||
                                       (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)))
            {
                mEthernetConfig.localIpAddr = GetLocalIpAddress();
                // Connecting counts as connected, so the device opens before the link is fully up.
                mEthernetConfig.isConnected = networkInfo.isConnectedOrConnecting();
                if (mEthernetConfig.isConnected)
                {
                    mEthernetDevice.open();
                } else {
                    mEthernetDevice.close();
                }
            }
            else
            {
                mEthernetConfig.isConnected = false;
                mEthernetDevice.close();
            }
        }
    };

    private void startConnectionMonitoring()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectivityReceiver, filter);
    }

    private void stopConnectionMonitoring()
    {
        unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Called once from onCreate; the result must be non-null because the receiver and onDestroy
     * use it without checks.
     */
    protected abstract EthernetDevice createDevice();

    public void addListener(Listener listener)
    {
        mListeners.add(listener);
        // The new listener immediately gets the cached status, e.g. READY (1) if the last
        // broadcast showed a connection, otherwise CLOSED (2).
        listener.onDeviceStatusChanged((mEthernetConfig.isConnected ? EthernetDevice.ETHERNET_DEVICE_READY : EthernetDevice.ETHERNET_DEVICE_CLOSED));
    }

    public void removeListener(Listener listener)
    {
        mListeners.remove(listener);
    }

    public void inquireStatus()
    {
        // Re-sends the cached status to all listeners rather than querying the device.
        onDeviceStatusChanged((mEthernetConfig.isConnected ? EthernetDevice.ETHERNET_DEVICE_READY : EthernetDevice.ETHERNET_DEVICE_CLOSED));
    }

    @Override
    public void onDeviceStatusChanged(int status)
    {
        Log.d("Ethernet device service", "Ethernet device  status="+status);
        // Inform all clients
        if(mListeners.size()>0)
        {
            for (Listener listener : mListeners)
            {
                listener.onDeviceStatusChanged(status);
            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must come before the receiver is registered, since onReceive dereferences
        // mEthernetDevice.
        mEthernetDevice = createDevice();
        // Start connection monitoring
        startConnectionMonitoring();
    }

    @Override
    public void onDestroy()
    {
        // The receiver is unregistered and the device is closed here.
        stopConnectionMonitoring();
        // Closing after unregistering means no later broadcast can reopen the device.
        mEthernetDevice.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public class DeviceBinder extends Binder
    {
        public EthernetConnectionMonitor getService()
        {
            return EthernetConnectionMonitor.this;
        }
    }

    private DeviceBinder mBinder = new   DeviceBinder();
}
