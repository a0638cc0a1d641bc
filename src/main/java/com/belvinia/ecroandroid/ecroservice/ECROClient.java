/*
 * Binds a Context to ECROService and keeps track of that client's output-event subscriptions by
 * subscriber name. A subscription made before the binding completes is queued in mSubscriberQueue,
 * and the whole queue is handed to the service in one call once onServiceConnected runs. After
 * that, subscriptions go straight to the service and their names are recorded in mSubscribedNames.
 * onStart must come first to request the binding, and onStop drops this client's subscriptions
 * before unbinding. The optional Listener is told each time the connection is made.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;

// This class is client tool for services that uses ECRO.
// It provides common features to any services that uses ECRO.
// It's for service implementations of ECRO.
public class ECROClient {
    ECROService mECROService;

    /**
     * Names registered with the service through this client, each kept once, so unsubscribeAll
     * knows what to remove.
     */
    ArrayListString mSubscribedNames = new ArrayListString();
    ArrayListSubscriber mSubscriberQueue = new ArrayListSubscriber();

    /**
     * mBound is true only between onServiceConnected and a disconnect or onStop, while
     * mBindRequested records that unbindService is owed.
     */
    boolean mBound = false;
    boolean mBindRequested = false;

    Context mContext;
    ECROClient.Listener mListener;

    public interface Listener {
        void onEcroServiceConnected();
    }


    public ECROClient(Context context) {
        this(context, null);
    }

    public ECROClient(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void onStart() {
        //Bind to Service
        Intent intent = new Intent(mContext, ECROService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBindRequested = true;
    }

    public void onStop() {
        // Unbind from service
        if (mBindRequested) {
            // The service is reached only while bound, and otherwise the names stay listed until
            // they are cleared below.
            if (mECROService != null && mBound)
                unsubscribeAll();

            mContext.unbindService(mConnection);
            mBindRequested = false;
            mBound = false;
        }
    }

    public void subscribeOutputEvents(Class type, Callback callback, String subscriber) {
        subscribeOutputEvents(type, callback, null, subscriber);
    }

    public void subscribeOutputEvents(Class type, Callback callback, Callback afterCallback, String subscriber) {
        // Until bound, requests are queued without deduplication, so subscribing twice under one
        // name queues two entries.
        if (mECROService == null || !mBound)
            mSubscriberQueue.add(new Subscriber(type, subscriber, callback, afterCallback));
        else {
            mECROService.subscribeOutputEvents(type, callback, afterCallback, subscriber);
            if (!mSubscribedNames.contains(subscriber))
                mSubscribedNames.add(subscriber);
        }
    }

    public void unsubscribeOutputEvents(String subscriber) {
        unsubscribeOutputEvents(subscriber, true);
    }

    /**
     * unsubscribeAll passes false so it can iterate mSubscribedNames without changing the list
     * mid-loop, then clears it in one step.
     */
    private void unsubscribeOutputEvents(String subscriber, boolean withName) {
        if (mSubscribedNames.contains(subscriber)) {
            if (mECROService != null && mBound)
                mECROService.unsubscribeOutputEvents(subscriber);
            if (withName)
                mSubscribedNames.remove(subscriber);
        }
        // Queued entries with this name are dropped too, so a subscription cancelled before
        // connecting is never registered.
        if (mSubscriberQueue.contains(subscriber))
            mSubscriberQueue.remove(subscriber);
    }

    public void unsubscribeAll() {
        for (String name : mSubscribedNames)
            unsubscribeOutputEvents(name, false);
        mSubscribedNames.clear();
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to ECROService, cast the IBinder and get ECROService instance
            ECROService.ECROBinder binder = (ECROService.ECROBinder) service;
            mECROService = binder.getService();
            mBound = true;
            // The queued names are copied into mSubscribedNames, and the queue is then cleared so
            // a later connection does not register them again.
            mECROService.subscribeOutputEvents(mSubscriberQueue);
            for (Subscriber s : mSubscriberQueue)
                if (!mSubscribedNames.contains(s.mName))
                    mSubscribedNames.add(s.mName);
            mSubscriberQueue.clear();
            if (mListener != null)
                mListener.onEcroServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // mECROService is left set, but with mBound false, new subscriptions queue again until
            // the next onServiceConnected.
            mBound = false;
        }
    };

    private class ArrayListString extends ArrayList<String> {
        public boolean contains(String string) {
            for (String item : this) {
                if (item.equals(string)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes only the first equal entry, returning right after super.remove so the loop never
         * continues over a changed list.
         */
        public boolean remove(String string) {
            for (String item : this) {
                if (item.equals(string)) {
                    return super.remove(item); // item represents string.
                }
            }
            return false;
        }
    }

    public ECROService getService() {
        return mECROService;
    }
}
