/*
 * Adds to ServiceClient a binding to EthernetTerminalDeviceService, through which a
 * subclass-supplied EthernetConnectionMonitor listener is registered on the service. A subclass
 * sets the listener, then calls startEthernetDeviceService to bind; once the connection callback
 * delivers the service, the listener is added, and stopEthernetDeviceService removes it and
 * unbinds. start and stop do nothing here, so the subclass decides when binding happens.
 */
package com.belvinia.androidlib.Interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;

public abstract class InternetServiceClient extends ServiceClient
{

	/**
	 * True only after bindService reported success; stopEthernetDeviceService checks it, so
	 * unbindService is only called for a binding that was made and not yet released.
	 */
	private boolean mBinded;
	private EthernetConnectionMonitor.Listener mListener;
	private EthernetTerminalDeviceService mEthernetDeviceService;
	private final ServiceConnection mEthernetDeviceServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder)
		{
			// The binder is cast to EthernetConnectionMonitor.DeviceBinder, so the bound service
			// must return that binder type.
			mEthernetDeviceService = (EthernetTerminalDeviceService) ((EthernetConnectionMonitor.DeviceBinder) binder).getService();
			if (mListener != null)
				mEthernetDeviceService.addListener(mListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName)
		{
			if (mListener != null)
				mEthernetDeviceService.removeListener(mListener);
			mEthernetDeviceService = null;
		}
	};


	public InternetServiceClient(Context context)
	{
		super(context);
	}

	@Override
	public void start()
	{
	}

	@Override
	public void stop()
	{
	}

	/**
	 * Call before startEthernetDeviceService, because the listener is only added to the service
	 * inside onServiceConnected.
	 */
	protected void setListener(EthernetConnectionMonitor.Listener listener)
	{
		mListener = listener;
	}

	protected void startEthernetDeviceService()
	{

		Intent bindIntent = new Intent(mContext, EthernetTerminalDeviceService.class);

		// BIND_AUTO_CREATE creates the service if it is not running; a false result leaves mBinded
		// false and the stop method skips unbinding.
		mBinded = mContext.bindService(bindIntent, mEthernetDeviceServiceConnection, Context.BIND_AUTO_CREATE);
	}

	protected void stopEthernetDeviceService()
	{
		// Unbinds after a successful bind, removing the listener first if the service was
		// delivered, then drops the reference.
		if (mBinded)
		{
			if (mEthernetDeviceService != null && mListener != null)
				mEthernetDeviceService.removeListener(mListener);
			mContext.unbindService(mEthernetDeviceServiceConnection);
			mBinded = false;
			mEthernetDeviceService = null;
		}
	}

}
