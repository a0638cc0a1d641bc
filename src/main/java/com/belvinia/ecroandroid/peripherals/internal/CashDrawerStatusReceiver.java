package com.belvinia.ecroandroid.peripherals.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the state of the internal cash drawer from the system's CASHBOXSTATUS broadcast, whose
 * "cashbox_open" extra tells whether the drawer is open.
 */
public class CashDrawerStatusReceiver extends BroadcastReceiver
{
	public static final String ACTION_CASHBOX_STATUS = "android.intent.action.CASHBOXSTATUS";
	public static final String EXTRA_CASHBOX_OPEN = "cashbox_open";

	/**
	 * The last reported state; closed until a broadcast says otherwise.
	 */
	public static volatile boolean CashDrawerOpen = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (ACTION_CASHBOX_STATUS.equals(intent.getAction()))
		{
			CashDrawerOpen = intent.getBooleanExtra(EXTRA_CASHBOX_OPEN, CashDrawerOpen);
		}
	}
}
