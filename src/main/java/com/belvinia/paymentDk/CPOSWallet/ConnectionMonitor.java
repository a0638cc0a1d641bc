/*
 * Thread that tracks whether the configured URL is reachable. A broadcast receiver follows Android
 * connectivity changes and, on losing the network, marks the server unavailable at once. The run
 * loop pings the URL every 10 seconds while connected and reports each change of availability to
 * the listener. setUrl seeds both flags and always reports the current availability; cancel ends
 * the loop after its current sleep, and the receiver is then unregistered.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvinia.androidlib.services.PaymentThread;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionMonitor extends PaymentThread {
  public interface Listener {
    void onConnectionStatusChange(boolean available);
  }

  private String url;
  boolean connected;
  boolean available;
  private volatile boolean stopRequested;
  private Context context;
  private Listener listener;

  /**
   * Runs on the main thread, since it is registered without a handler; it only ever turns
   * availability off, and regaining it is left to the next ping in run().
   */
  BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean nowConnected = isConnected();
      if (nowConnected != connected) {
        connected = nowConnected;
        if (!connected && ConnectionMonitor.this.available) {
          ConnectionMonitor.this.available = false;
          if (listener != null) {
            listener.onConnectionStatusChange(false);
          }
        }
      }
    }
  };

  private static final int TIMEOUT_VALUE = 10000;

  /**
   * A successful connect counts as reachable, and no response is read; a null URL, a malformed one
   * or any connection error gives false.
   */
  private boolean pingUrl() {
    if (url != null) {
      try {
        HttpURLConnection urlc = (HttpURLConnection) new URL(url).openConnection();

        urlc.setConnectTimeout(TIMEOUT_VALUE);
        urlc.connect();
        urlc.disconnect();
        return true;
      } catch (Exception e) {
        return false;
      }
    } else
      return false;
  }

  public ConnectionMonitor(Context context_, Listener listener_) {
    context = context_;
    listener = listener_;
  }

  @Override
  public void cancel() {
    stopRequested = true;
  }

  public boolean isAvailable() {
    return available;
  }

  public boolean isConnected() {
    ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null &&
            activeNetwork.isConnectedOrConnecting();
  }

  @Override
  public void run() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(connectivityReceiver, filter);

    // One pass can take up to the 10 s connect timeout plus the 10 s sleep.
    while (!stopRequested) {
      if (connected) {
        // Only if connected attempt to do a ping
        boolean isPingable = pingUrl();
        if (available != isPingable) {
          available = isPingable;
          if (listener != null)
            listener.onConnectionStatusChange(available);
        }
      }

      try {
        Thread.sleep(1000 * 10);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // Unregisters through the same context that registered the receiver.
    context.unregisterReceiver(connectivityReceiver);
  }

  @SuppressWarnings("UnusedDeclaration")
  public void setUrl(String url_) {
    url = url_;
    // Pings on the caller's thread, so this call can block for up to the connect timeout.
    connected = isConnected();
    available = (connected && pingUrl());
    // Notifies the listener even when availability has not changed.
    if (listener != null)
      listener.onConnectionStatusChange(available);
  }
}
