/*
 * Base for services that stay connected to the ECRO service for their whole lifetime: the
 * connector is bound in onCreate and unbound in onDestroy, with this service as its listener.
 * Local clients that bind get a LocalBinder whose getService returns this same instance.
 */
package com.belvinia.ecroandroid.peripherals;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;

public abstract class PeripheralService extends Service implements ECROServiceConnector.ConnectionListener
{
	public ECROServiceConnector ecroServiceHelper;
	private LocalBinder binder;

	public PeripheralService()
	{
		ecroServiceHelper = new ECROServiceConnector(this, this);
		binder = new LocalBinder();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		ecroServiceHelper.bind();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		ecroServiceHelper.unbind();
	}

	public class LocalBinder extends Binder
	{
		public PeripheralService getService()
		{
			return PeripheralService.this;
		}
	}

}
