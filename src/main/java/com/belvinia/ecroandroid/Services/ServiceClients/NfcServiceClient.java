package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.nfcScanner.NfcService;

/**
 * Binds the NFC scanner service and shows text on the scanner's display while it is bound.
 */
public class NfcServiceClient extends ServiceClient
{
	private NfcService mService;
	private boolean mBound;

	public NfcServiceClient(Context context)
	{
		super(context);
	}

	@Override
	public void start()
	{
		mBound = mContext.bindService(new Intent(mContext, NfcService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void stop()
	{
		if (mBound)
		{
			mContext.unbindService(mConnection);
			mBound = false;
		}
		mService = null;
	}

	public void displayMessage(String text)
	{
		if (mService != null)
			mService.displayMessage(text);
	}

	public void clearDisplay()
	{
		if (mService != null)
			mService.clearDisplay();
	}

	private ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			mService = ((NfcService.NfcServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			mService = null;
		}
	};
}
