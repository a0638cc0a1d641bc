/*
 * Reads NFC tag IDs while its activity is visible and writes each as a "Scanned" input event to
 * the ECRO service's user input stream. onAttach must come first, since it stores the activity and
 * builds the pending intent that onShow hands to foreground dispatch; onHide turns dispatch off
 * again. Tags come back as intents to onIntent, where the ID is formatted as hex or decimal.
 */
package com.belvinia.ecroandroid.peripherals.nfc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Parcelable;

import com.belvinia.androidlib.LibUtils;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.ecroservice.ni.events.NfcInputEvent;
import com.belvinia.ecroandroid.ui.BaseActivity2;
import com.belvinia.ecroandroid.ui.UiListener;

import java.math.BigInteger;

public class NfcTagReader implements UiListener
{
	public enum NfcIdFormat {Decimal, Hex}

	private PendingIntent pendingIntent;
	private NfcAdapter adapter;
	private IntentFilter[] intentFilters;
	private String[][] techLists;
	private BaseActivity2 activity;
	private NfcIdFormat idFormat;

	public NfcTagReader(Context context, NfcIdFormat idFormat)
	{
		this.idFormat = idFormat;

		adapter = NfcAdapter.getDefaultAdapter(context);

		if (adapter == null)
		{
			// With no NFC adapter the filters stay unset; onShow and onHide check the adapter, so
			// the reader then does nothing.
			return;
		}

		IntentFilter nfc = new IntentFilter("android.nfc.action.TAG_DISCOVERED");

		try
		{
			nfc.addDataType("*/*");
		}
		catch (IntentFilter.MalformedMimeTypeException ex)
		{
			throw new RuntimeException("fail", ex);
		}

		intentFilters = new IntentFilter[]{nfc};
		techLists = new String[][]{new String[]{NfcA.class.getName()}};
	}

	@Override
	public void onShow()
	{
		if (adapter != null)
		{
			adapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, techLists);
		}
	}

	@Override
	public void onCode(int barCode)
	{
	}

	@Override
	public void onIntent(Intent intent)
	{
		if (intent.hasExtra(NfcAdapter.EXTRA_TAG))
		{
			Parcelable parcelable = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			Tag tag = (Tag) parcelable;

			String nfcId = null;

			if (idFormat == NfcIdFormat.Hex)
			{
				nfcId = LibUtils.toHexString(tag.getId());
			}
			else
			{
				// Reads the ID bytes as an unsigned big-endian number, e.g. bytes 0x01 0x02 give
				// "258".
				nfcId = new BigInteger(1, tag.getId()).toString(10);
			}

			if (nfcId != null)
			{
				final NfcInputEvent event = new NfcInputEvent("Scanned", nfcId);

				ECROService ecroService = activity.serviceConnector.getService();
				// Without a connected service the scan is dropped.
				if (ecroService != null)
				{
					ecroService.getUserInputStream().write(event);
				}
			}

		}
	}

	@Override
	public void onAttach(BaseActivity2 activity)
	{
		this.activity = activity;

		// SINGLE_TOP lets tag intents reach the running activity instead of starting a new
		// instance.
		pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(this.activity, this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onHide()
	{
		if (adapter != null)
		{
			adapter.disableForegroundDispatch(activity);
		}
	}

	@Override
	public void onDetach()
	{
	}
}
