/*
 * Forwards display events from the ECRO client to the ESC serial customer display. On connect it
 * subscribes to DisplayOutputEvent. The callback posts each event to mHandler, so events are
 * handled on the thread that constructed the service. Only device "CustomerDisplay" is acted on:
 * "Show" sends arg1 and "Clear" clears the screen.
 */
package com.belvinia.ecroandroid.peripherals.customerDisplay;

import android.os.Handler;

import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.DisplayOutputEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

/**
 * Implementation of Customer display peripheral device.
 *
 * Handles display events for the ESC serial customer display.
 *
 */
public class CustomerDisplayService extends ECROClientService
{
    DisplayEsc                            mDisplay                      = null;
    /**
     * This initializer runs before the constructor sets mHandler, but mHandler is read only when
     * an event arrives, after construction has finished.
     */
    Callback                              mCustomerDisplayEventCallback =
        new Callback()
        {
            @Override
            public void callback(Object ev)
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onDisplayEvent((DisplayOutputEvent) ev);
                    }
                });
            }
        };

    Handler mHandler;

    public CustomerDisplayService()
    {
        mHandler = new Handler();
        mDisplay = new DisplayEsc();
    }

    @Override
    public void onEcroServiceConnected()
    {
        mECROClient.subscribeOutputEvents(DisplayOutputEvent.class, mCustomerDisplayEventCallback, this.getClass().toString());
    }

    void onDisplayEvent(DisplayOutputEvent ev)
    {
        // An exact match is needed, so "CustomerDisplay_chd7a" events meant for the CHD7a service
        // are skipped here.
        if (ev.getDevice().equals("CustomerDisplay"))
        {
            if (ev.getAction().equals("Show"))
                mDisplay.show(ev.getArg1());
            else if (ev.getAction().equals("Clear"))
                mDisplay.clear();
        }
    }
}
