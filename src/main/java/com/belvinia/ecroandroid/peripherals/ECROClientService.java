/*
 * Abstract base for bound services that ties an ECROClient to the service lifecycle. The client is
 * built with the service as both context and listener, started in onCreate and stopped in
 * onDestroy. Binding returns a binder whose getService hands callers this service instance
 * directly.
 */
package com.belvinia.ecroandroid.peripherals;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvinia.ecroandroid.ecroservice.ECROClient;

public abstract class ECROClientService extends Service implements ECROClient.Listener {

	public ECROClient mECROClient = new ECROClient(this, this);
	
    private ECROClientBinder mBinder = new ECROClientBinder();
    @Override
    public void onCreate() {
        super.onCreate();
        mECROClient.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mECROClient.onStop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class ECROClientBinder extends Binder {
        public ECROClientService getService() {
            return ECROClientService.this;
        }
    }
}
