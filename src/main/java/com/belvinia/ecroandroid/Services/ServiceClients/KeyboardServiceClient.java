/*
 * Binds to KeyboardService and forwards key events and text to it. A static weak reference exposes
 * the client through getInstance only while a connection is live: it is set in onServiceConnected
 * and reset in onServiceDisconnected. start must be called and the connection made before
 * sendMessage or sendText.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.modules.BaseModule;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyInputEvent;
import com.belvinia.ecroandroid.peripherals.PeripheralService;
import com.belvinia.ecroandroid.peripherals.ecroKeyboard.KeyboardService;

import java.lang.ref.WeakReference;

public class KeyboardServiceClient extends BaseModule {
    /**
     * Weak so the static field does not keep the client alive; get() returns null before
     * connection, after disconnect, or once the client is collected.
     */
    private static WeakReference<KeyboardServiceClient> mInstance = new WeakReference<KeyboardServiceClient>(null);

    private KeyboardService mService;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            PeripheralService.LocalBinder binder = (PeripheralService.LocalBinder) service;
            mService = (KeyboardService) binder.getService();

            mInstance = new WeakReference<KeyboardServiceClient>(KeyboardServiceClient.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mInstance = new WeakReference<KeyboardServiceClient>(null);
        }
    };

    public KeyboardServiceClient(Context context) {
        super(context);
    }



    public static KeyboardServiceClient getInstance() {
        return mInstance.get();
    }

    public void sendMessage(KeyInputEvent event) {
        // mService is null before connection and after stop or disconnect, so this call needs a
        // live connection.
        mService.onInput(event);
    }

    public void sendText(String text){
        mService.onInput(text);
    }

    @Override
    public void start() {
        Intent service = new Intent(mContext, KeyboardService.class);
        mContext.bindService(service, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        // Unbinding depends on mService, so after onServiceDisconnected has cleared it this does
        // nothing; mInstance is not reset here.
        if (mService != null) {
            mContext.unbindService(mConnection);
            mService = null;
       }
    }
}
