/*
 * Binds to KeyboardService, taking the service object from an ECROClientBinder, and forwards
 * keyboard events and strings to it. While connected, the client can be reached through
 * getInstance via a static weak reference, which is cleared again on disconnect.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;
import com.belvinia.ecroandroid.peripherals.ecroKeyboard.KeyboardService;

import java.lang.ref.WeakReference;

public class KeyboardClient extends ServiceClient {


  private static WeakReference<KeyboardClient> mInstance = new WeakReference<KeyboardClient>(null);

  public static KeyboardClient getInstance() {
    return mInstance.get();
  }

  private KeyboardService mKeyboardService;
  private boolean mBound;

  public KeyboardClient(final Context applicationContext) {
    super(applicationContext);
  }

  @SuppressWarnings("unused")
  @Override
  public void start() {
    final Intent intent = new Intent(mContext, KeyboardService.class);
    // mBound records bindService's result, so stop only unbinds after an accepted bind.
    mBound = mContext.bindService(intent, mKeyboardServiceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void stop() {
    if (mBound) {
      mContext.unbindService(mKeyboardServiceConnection);
      mBound = false;
    }
    // Cleared even when no bind was held; mInstance is left unchanged here.
    mKeyboardService = null;
  }


  private ServiceConnection mKeyboardServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(final ComponentName className, final IBinder binder) {
      mKeyboardService = (KeyboardService) ((ECROClientService.ECROClientBinder) binder).getService();
      mInstance = new WeakReference<KeyboardClient>(KeyboardClient.this);
    }

    @Override
    public void onServiceDisconnected(final ComponentName arg0) {
      mKeyboardService = null;
      mInstance = new WeakReference<KeyboardClient>(null);
    }
  };

  /**
   * Both forwarding methods need a live connection. mKeyboardService is set only in
   * onServiceConnected and is nulled by stop and by a disconnect, so calling them outside that
   * window dereferences null.
   */
  public void enqueueEvent(KeyboardEvent event) {
    mKeyboardService.enqueueEvent(event);
  }

  public void EnqueueKeyboardString(String string) {
    mKeyboardService.enqueueKeyboardString(string);
  }

}
