/*
 * Connects the ECRO client's output events to a single listener. When the ECRO service connects it
 * subscribes to SkinOutputEvent under a per-instance name. Each event is posted through a Handler
 * and passed to the current listener. Keyboard events go the other way, into the ECRO service's
 * user input stream.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay;

import android.os.Handler;

import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

public class OperatorDisplayService extends ECROClientService
{
    //------------------------------------------------------------------------------------------------
    /**
     * Listener of this holder.
     */
    public interface Listener{
        void onSkinEvent(SkinOutputEvent skinEvent);
    }
    Listener mListener;
    //------------------------------------------------------------------------------------------------
    String mSubscriberName = this.getClass().toString() + Integer.toString(this.hashCode());
    //------------------------------------------------------------------------------------------------
    Callback mSkinEventCallback = new Callback() { @Override public void callback(final Object ev)
        {mHandler.post(new Runnable() { @Override public void run() {Listener listener = mListener; if(listener!=null) listener.onSkinEvent((SkinOutputEvent) ev) ;}}); } };

    /**
     * Declared after the callback but only used when the callback fires; it binds to the Looper of
     * the thread that creates the service.
     */
    Handler mHandler = new Handler();
    //------------------------------------------------------------------------------------------------
    public void subscribeOutputEvents(){
        mECROClient.subscribeOutputEvents(SkinOutputEvent.class, mSkinEventCallback, mSubscriberName);
    }
    //------------------------------------------------------------------------------------------------
    public void unsubscribeOutputEvents(){
        mECROClient.unsubscribeOutputEvents(mSubscriberName);
    }
    //------------------------------------------------------------------------------------------------
    public void enqueueEvent(KeyboardEvent ev){
        // Goes straight through mECROClient.getService(), so it relies on the ECRO service already
        // being connected.
        mECROClient.getService().getUserInputStream().EnqueueEvent(ev);
    }

    @Override
    public void onEcroServiceConnected() {
         // Subscribes on every connection; an extra subscribeOutputEvents() call uses the same
         // subscriber name.
         mECROClient.subscribeOutputEvents(SkinOutputEvent.class, mSkinEventCallback, mSubscriberName);
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }
}
