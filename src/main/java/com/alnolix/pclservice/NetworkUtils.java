/*
 * Reports whether the device has a usable network, a Wi‑Fi network or a cellular network, read
 * from ConnectivityManager. On API 23 and later each check looks at the transports of the active
 * network's capabilities; on older versions it falls back to NetworkInfo. Each check returns false
 * when the connectivity service, the active network or its capabilities are missing.
 */
package com.alnolix.pclservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Network utility function
 *
 */
class NetworkUtils {
    /**
     * Any of the seven listed transports counts, so an active network that is only a VPN or only
     * Bluetooth reports true.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return  false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities(connectivityManager);
            return networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN));
        }
        else { // Lollipop
            // Before API 23 only the active network is checked, whatever its type.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * Wi‑Fi Aware counts as Wi‑Fi here; before API 23 every network is scanned for a connected
     * Wi‑Fi one, not only the active network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return  false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities(connectivityManager);
            return networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE));
        }
        else { // Lollipop
            return isConnected(connectivityManager, ConnectivityManager.TYPE_WIFI);
        }
    }

    /**
     * True only when the active network carries the cellular transport; before API 23 any
     * connected mobile network in the list counts.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return  false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities(connectivityManager);
            return networkCapabilities != null &&
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        else { // Lollipop
            return isConnected(connectivityManager, ConnectivityManager.TYPE_MOBILE);
        }
    }

    /**
     * Returns null when there is no active network; getNetworkCapabilities() may also return null,
     * which callers treat as not connected.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static NetworkCapabilities getNetworkCapabilities(ConnectivityManager connectivityManager) {
        if (connectivityManager == null)
            return null;
        Network network = connectivityManager.getActiveNetwork();
        if (network == null)
            return null;
        return connectivityManager.getNetworkCapabilities(network);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isConnected(@NonNull ConnectivityManager connectivityManager, int networkType) {
        // Returns true at the first network of the requested type that is connected; a network
        // that throws NullPointerException while being read is skipped.
        for (Network network : connectivityManager.getAllNetworks()) {
            try {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null &&
                        networkInfo.getType() == networkType &&
                        networkInfo.isConnected()) {
                    return true;
                }
            } catch (NullPointerException e) {
                // Incorrect network
            }
        }

        return false;
    }
}
