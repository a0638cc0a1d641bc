/*
 * Abstract bound Android service whose binder returns the service object itself, so a client in
 * the same process can call setListener and resetData directly. Subclasses implement resetData and
 * can reach the listener through the protected mListener.
 */
package com.belvinia.androidlib.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Base class for payment service that allows using the payment keyboard with any application
 *
 */

public abstract class PaymentService extends Service{

	protected Listener mListener = null;
	/**
	 * One binder per service instance, returned to every client that binds.
	 */
	private PaymentBinder mBinder = new PaymentBinder();
	
	public interface Listener
	{
		public void onBusy();
	}

	public PaymentService(){
	}

	public void setListener(final Listener listener)
	{
		this.mListener = listener;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	
	public abstract void resetData();
	

	public class PaymentBinder extends Binder
	{
		public PaymentService getInterface()
		{
			return PaymentService.this;
		}
	}

}
