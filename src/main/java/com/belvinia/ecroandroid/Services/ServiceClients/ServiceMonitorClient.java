/*
 * Relays app and service events to registered listeners; start and stop do nothing. Each event
 * delivered through onAppEvent or onServiceEvent goes to every listener in the order the listeners
 * were added.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.Context;

import com.belvinia.androidlib.Interfaces.ServiceClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventObject;

public class ServiceMonitorClient extends ServiceClient {
    /**
     * static weak reference to the service monitor client
     */
    private static WeakReference<ServiceMonitorClient> mInstance = new WeakReference<>(null);

    public static ServiceMonitorClient getInstance() {
        return mInstance.get();
    }

    /**
     * Plain list: adding the same listener twice delivers each event to it twice, and
     * removeListener drops only one occurrence.
     */
    private ArrayList<ServiceMonitorClient.Listener> mListeners = new ArrayList<>();

    public interface Listener {
        void onAppEvent(final EventObject ev);

        void onServiceEvent(final EventObject ev);
    }

    public ServiceMonitorClient(Context context) {
        super(context);
        mInstance = new WeakReference<>(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    public void addListener(ServiceMonitorClient.Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ServiceMonitorClient.Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onAppEvent(EventObject ev) {
        // A listener must not add or remove listeners during this loop, because changing the
        // ArrayList while iterating throws ConcurrentModificationException.
        for (ServiceMonitorClient.Listener listener : mListeners) {
            listener.onAppEvent(ev);
        }
    }

    @Override
    public void onServiceEvent(EventObject ev) {
        for (ServiceMonitorClient.Listener listener : mListeners) {
            listener.onServiceEvent(ev);
        }
    }
}
