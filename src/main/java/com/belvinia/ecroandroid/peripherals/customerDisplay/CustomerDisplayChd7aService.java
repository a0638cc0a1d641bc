/*
 * Forwards display events from the ECRO client to a CHD7a SPI display. The constructor creates the
 * display and binds this same service class through the application context. Once the ECRO service
 * connects, it subscribes to DisplayOutputEvent. Each event is posted to a Handler and handled
 * there, which runs only events for device "CustomerDisplay_chd7a" with action "Show" or "Clear".
 */
package com.belvinia.ecroandroid.peripherals.customerDisplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.DisplayOutputEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

/**
 * Implementation of Customer display peripheral device.
 *
 * Handles display events for the CHD7a SPI customer display.
 *
 */
public class CustomerDisplayChd7aService extends ECROClientService implements ServiceConnection
{
    DisplayChd7a                         mDisplay;
    Callback                             mCustomerDisplayEventCallback;

    public CustomerDisplayChd7aService()
    {
        mCustomerDisplayEventCallback = (ev) ->
        {
            // A new Handler is made for each event and attaches to the looper of the thread that
            // delivers the callback, so onDisplayEvent runs from that thread's queue after the
            // callback returns.
            new Handler().post(() -> onDisplayEvent((DisplayOutputEvent) ev));
        };

        mDisplay = new DisplayChd7a();

        // Bind to this service through the application context
        Intent intent = new Intent(GlobalContextHelper.getContext(), CustomerDisplayChd7aService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. The connection
        // callbacks below do nothing with the binder.
        GlobalContextHelper.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void    onEcroServiceConnected()
    {
        mECROClient.subscribeOutputEvents(DisplayOutputEvent.class, mCustomerDisplayEventCallback, this.getClass().toString());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    void onDisplayEvent(DisplayOutputEvent ev)
    {
        // For "Show", arg1 is the text, arg2 the row and arg3 the column. Any other action is
        // ignored.
        if (ev.getDevice().equals("CustomerDisplay_chd7a"))
        {
            if (ev.getAction().equals("Show"))
                mDisplay.Show(ev.getArg1(), ev.getArg2(), ev.getArg3());
            else if (ev.getAction().equals("Clear"))
                mDisplay.Clear();
        }
    }
}
