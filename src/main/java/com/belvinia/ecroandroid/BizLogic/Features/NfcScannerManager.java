/*
 * Drives the PM500-compatible NFC scanner from app events and from this feature's config. Start
 * and stop requests arrive as NfcScannerEvent app events and reach the scanner client only on
 * compatible devices. A config change for this feature reads "FeatureOn" and turns the client's
 * automatic start/stop on or off.
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceClients.NfcScannerPM500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.util.EventObject;

public class NfcScannerManager implements ServiceMonitorClient.Listener,
        BizLogicFeaturesManager.Listener
{
    private Context mContext;
    public NfcScannerManager(Context context)
    {
        mContext = context;
        BizLogicFeaturesManager.getInstance().addListener( this );
        ServiceMonitorClient.getInstance().addListener(this);
    }

    @Override
    public void onAppEvent(EventObject evtObj)
    {
        // Null events are dropped before the type check.
        if( evtObj == null )
            return;

        if( evtObj instanceof NfcScannerEvent )
        {
            NfcScannerEvent nfcScannerEvent = (NfcScannerEvent)evtObj;
            String eventName = nfcScannerEvent.getEventName();
            // Only the two names below act. Any other NFC event name passes through with no
            // effect.
            switch( eventName )
            {
                case "NfcScanStart":
                    // On devices that are not PM500 compatible, start and stop requests are
                    // ignored without any message.
                    if( DeviceSpecificsHelper.isModelPM500Compatible() == true )
                    {
                        NfcScannerPM500Client.getInstance().startNfcScan();
                    }

                    break;

                case "NfcScanStop":
                    if( DeviceSpecificsHelper.isModelPM500Compatible() == true )
                    {
                        NfcScannerPM500Client.getInstance().stopNfcScan();
                    }

                    break;
            }
        }
    }

    @Override
    public void onServiceEvent(EventObject evtObj)
    {

    }

    @Override
    public void onConfigChanged(String featureName)
    {
        // Each notification carries a feature name. Only the one equal to this class's simple name
        // is handled, and that same name is the config key read below.
        if( featureName.equals( this.getClass().getSimpleName() ) == false )
        {
            return;
        }

        Log.d("NfcScannerManager", "config changed, name: " + featureName);

        SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess( this.getClass().getSimpleName(), false );
        if( configAccess == null )
            return;
        if( DeviceSpecificsHelper.isModelPM500Compatible() == true )
        {
            // A missing "FeatureOn" reads as false, which turns automatic start/stop off.
            boolean enableAutoStartStop = configAccess.getConfigBooleanValue("FeatureOn", false );
            NfcScannerPM500Client.getInstance().setAutoStartStopIsEnabled( enableAutoStartStop );
        }
    }
}
