/*
 * Background thread that waits for CPOS Wallet settings: once a second it reads user name,
 * password and service URL from the shared preference file, and as soon as all three are non-empty
 * it hands them to the listener and ends. The timeout is fixed at 5000 and not read from
 * preferences. cancel stops the loop at its next check.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvinia.androidlib.services.PaymentThread;

public class Initialize extends PaymentThread {
  public interface Listener {
    void onInitializeFinished(CPOSInitStrings initStrings);
  }

  private volatile boolean cancelled;
  private Context context;
  private Listener listener;

  private static CPOSInitStrings readInitStrings(Context context) {
    CPOSInitStrings initStrings = new CPOSInitStrings();
    // If reading fails, the fields stay null, isReady treats that as not ready, and the loop just
    // tries again.
    try {
      SharedPreferences prefs = context.getSharedPreferences(
              CPOSWalletProvider.PREFERENCES_NAME, 0);

      initStrings.userName = prefs.getString(
              context.getString(R.string.Field_CPOSWallet_userName), "");
      initStrings.password = prefs.getString(
              context.getString(R.string.Field_CPOSWallet_password), "");
      initStrings.url = prefs.getString(
              context.getString(R.string.Field_CPOSWallet_serviceUrl), "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    initStrings.timeOut = 5000;

    return initStrings;
  }

  public Initialize(Context context_, Listener listener_) {
    context = context_;
    listener = listener_;
  }

  @Override
  public void cancel() {
    cancelled = true;
  }

  @Override
  public void run() {
    while (true) {
      if (cancelled)                             // See if we cancel the service thread
        break;

      CPOSInitStrings initStrings = readInitStrings(context);
      if (initStrings.isReady()) {
        if (listener != null) {
          // Called on this thread, not on the thread that created Initialize.
          listener.onInitializeFinished(initStrings);
        }
        break;
      }

      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Default values used by CPOSWebService to make a connection
   */
  public static class CPOSInitStrings {
    public String userName;
    public String password;
    public int timeOut;
    public String url;

    /**
     * For example, url and user name set but password empty gives false; timeOut is not checked.
     */
    public boolean isReady(){
      if(url == null || url.isEmpty() || userName == null || userName.isEmpty() || password == null || password.isEmpty())
        return false;
      return true;
    }
  }
}
