/*
 * Reads NFC tag IDs within an activity and feeds them to the ECRO service as NfcScannerEvent
 * input. The constructor prepares the foreground-dispatch filters, onCreate binds the activity and
 * builds the pending intent, and onResume and onPause switch dispatch on and off. onNewIntent
 * formats the tag ID and enqueues it. onCreate must run before the other lifecycle calls, because
 * they use the activity and pending intent it sets.
 */
package com.belvinia.ecroandroid.peripherals.nfcInternal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.view.KeyEvent;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.NfcScannerEvent;
import com.belvinia.ecroandroid.ui.ActivityListener;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

import java.math.BigInteger;

public class NfcInternal implements ActivityListener
{
    public enum NfcScanMode
    {
        Decimal,
        Hex;
    }


    private ECROUIActivity mActivity;
    private NfcAdapter mAdapter;
    private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] mTechLists;
    private NfcScanMode mNfcScanMode;//read as hex or decimal

    public NfcInternal(Context context, NfcScanMode nfcScanMode)
    {
        mNfcScanMode = nfcScanMode;
        mAdapter = NfcAdapter.getDefaultAdapter(context);

        //if NFC is not available for device
        if (mAdapter == null)
        {
            // Returns with the filters and tech lists left null. onResume and onPause check
            // mAdapter, so on a device without NFC dispatch is never enabled.
            return;
        }

        // Setup an intent filter for all MIME based dispatches
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        try
        {
            // Wildcard data type so the filter matches any MIME type. The catch is there only
            // because addDataType declares a checked exception.
            ndef.addDataType("*/*");
        }
        catch (IntentFilter.MalformedMimeTypeException e)
        {
            throw new RuntimeException("fail", e);
        }

        mFilters = new IntentFilter[]{
                ndef,
        };

        //Setup a tech list for all NfcA tags
        mTechLists = new String[][]{new String[]{NfcA.class.getName()}};
    }

    @Override
    public void onCreate(ECROUIActivity activity)
    {
        mActivity = activity;
        // Reopens the same activity with SINGLE_TOP, so tags reach onNewIntent of the running
        // instance. FLAG_MUTABLE is required on newer Android versions so the system can add the tag extras.
        mPendingIntent = PendingIntent.getActivity(mActivity, 0, new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onResume()
    {
        if (mAdapter != null) mAdapter.enableForegroundDispatch(mActivity, mPendingIntent, mFilters, mTechLists);
    }

    @Override
    public void onPause()
    {
        if (mAdapter != null) mAdapter.disableForegroundDispatch(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // Stays null when the intent carries no tag, and in that case nothing is enqueued.
        String nfcStringId = null;
        if (intent.hasExtra(NfcAdapter.EXTRA_TAG))
        {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            byte[] id = tag.getId();

            // Any mode other than Hex, including a null mode, falls through to decimal.
            if (mNfcScanMode == NfcScanMode.Hex)
            {
                nfcStringId = Convert.bytesToHexStr(id);
            }
            else
            {
                // Signum 1 reads the ID as an unsigned big-endian number. For example, bytes 01 02
                // give 258, and a single FF gives 255, not -1.
                BigInteger bigInteger = new BigInteger(1, id);
                nfcStringId = bigInteger.toString(10);
            }
        }

        if (nfcStringId != null)
        {
            NfcScannerEvent nfcScannerEvent = new NfcScannerEvent("Scanned", nfcStringId);

            ECROService ecroService = mActivity.mECROClient.getService();
            // If the service is not connected, the scan is dropped rather than queued for later.
            if (ecroService != null)
            {
                ecroService.getUserInputStream().EnqueueEvent(nfcScannerEvent);
            }
        }
    }


    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {

    }

    @Override
    public void onDispatchKeyEvent(KeyEvent event)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }
}
