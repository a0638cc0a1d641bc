/*
 * Base for screen presenters that receive SkinOutputEvent objects from an ECROClient and pass them
 * to the subclass's onSkinEvent.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;

import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

public abstract class Presenter
{
    protected Context mContext;
    protected ECROClient mECROClient;

    ////////////////////////////////////////
    public Presenter(Context context, ECROClient client)
    {
        mContext = context;
        mECROClient = client;
    }

    ////////////////////////////////////////
    abstract protected void onSkinEvent(SkinOutputEvent ev);

    ////////////////////////////////////////
    Callback mSkinEventCallback = new Callback()
    {
        @Override
        public void callback(final Object ev)
        {
            // The cast throws ClassCastException for any event that is not a SkinOutputEvent.
            onSkinEvent((SkinOutputEvent)ev);
        }
    };

    public void subscribeOutputEvents()
    {
        // The subscription key is the runtime class name, so unsubscribeOutputEvents matches it,
        // and two instances of one subclass share a key.
        mECROClient.subscribeOutputEvents(SkinOutputEvent.class, mSkinEventCallback, this.getClass().toString());
    }

    public void unsubscribeOutputEvents()
    {
        mECROClient.unsubscribeOutputEvents(this.getClass().toString());
    }

    public void onDestroy()
    {

    }
}
