/*
 * Binds a client to ECROService and manages its output-event subscriptions across the binding.
 * Subscriptions made while not connected wait in pendingSubscriptions. When the connection
 * callback runs, the whole queue goes to the service in one call, the ids move into
 * subscribedKeys, and the optional listener is notified. The ids in subscribedKeys are what
 * unsubscribeAll and unbind later withdraw from the service.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

public class ECROServiceConnector {

    public interface ConnectionListener {
        void onConnected();
    }

    ECROService service;
    KeyList subscribedKeys = new KeyList();
    ArrayListSubscriber pendingSubscriptions = new ArrayListSubscriber();

    Context context;
    boolean bound = false;
    private boolean bindRequested = false;
    ConnectionListener listener;

    public ECROServiceConnector(Context context) {
        this(context,null);
    }

    public ECROServiceConnector(Context context,ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The service is told only while connected. The list entry is dropped only when
     * removeFromSubscriptions is true, because unsubscribeAll loops over subscribedKeys and
     * removing inside that loop would throw ConcurrentModificationException. A queued entry for
     * the id is also removed, so it is not delivered on connect.
     */
    private void unsubscribeKey(String subscriptionId,boolean removeFromSubscriptions) {
        if (subscribedKeys.containsKey(subscriptionId)) {
            if (service != null && bound)
                service.unsubscribeOutputEvents(subscriptionId);
            if (removeFromSubscriptions)
                subscribedKeys.removeKey(subscriptionId);
        }
        if (pendingSubscriptions.contains(subscriptionId))
            pendingSubscriptions.remove(subscriptionId);
    }

    public void bind() {
        Intent intent = new Intent(context,ECROService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // connection, not here.
        context.bindService(intent,connection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    public void subscribe(Class eventClass, OutputEventCallback callback, OutputEventCallback final_callback, String subscriptionId) {
        if (this.service != null && bound) {
            this.service.subscribeOutputEvents(eventClass,callback,final_callback,subscriptionId);
            // Each id is recorded once, so subscribing twice with one id leaves a single entry to
            // withdraw.
            if (!subscribedKeys.containsKey(subscriptionId))
                subscribedKeys.add(subscriptionId);

        }
        else
            pendingSubscriptions.add(new Subscriber(eventClass, subscriptionId, callback, final_callback));
    }

    public void subscribe(Class eventClass, OutputEventCallback callback, String subscriptionId) {
        subscribe(eventClass,callback,null,subscriptionId);
    }

    public void unsubscribe(String subscriptionId) {
        unsubscribeKey(subscriptionId,true);
    }

    public void unbind() {
        // The guard matters because unbindService throws IllegalArgumentException for a connection
        // that is not bound. Subscriptions are withdrawn first, while the service can still
        // receive them.
        if (bindRequested) {

            unsubscribeAll();

            context.unbindService(connection);
            bindRequested = false;
            bound = false;
        }
    }

    public void unsubscribeAll() {
        for (String key : subscribedKeys)
        {
            unsubscribeKey(key, false);
        }
        subscribedKeys.clear();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            ECROServiceConnector.this.service = ((ECROService.ECROBinder)service).getService();
            bound = true;

            // The queued entries are delivered together, their names are recorded for later
            // unsubscribing, and the queue is cleared so a reconnect does not deliver them twice.
            ECROServiceConnector.this.service.subscribeOutputEvents(pendingSubscriptions);

            for (Subscriber s : pendingSubscriptions) {
                if (!subscribedKeys.containsKey(s.mName))
                    subscribedKeys.add(s.mName);
            }
            pendingSubscriptions.clear();

            if (listener != null)
                listener.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
             // Only the flag is cleared. Every service call checks bound, so new subscriptions
             // queue until the next onServiceConnected.
             ECROServiceConnector.this.bound = false;
        }
    };

    public ECROService getService() {
        return service;
    }

    /**
     * removeKey returns right after the first removal, so its for-each never continues over the
     * changed list.
     */
    private class KeyList extends ArrayList<String> {
        public boolean containsKey(String key) {
            for (String k : this) {
                if (k.equals(key))
                    return true;
            }
            return false;
        }

        public boolean removeKey(String key) {
            for (String k : this) {
                if (k.equals(key))
                    return remove(k);
            }
            return false;
        }
    }
}
