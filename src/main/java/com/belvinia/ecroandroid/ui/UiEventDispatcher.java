/*
 * Static dispatcher that forwards activity events to the UiListeners registered for that
 * activity's class. The map is built once, on the first dispatch of any kind, by
 * UiListenerRegistry, using that first activity as the context. Each dispatch method looks up the
 * list by the activity's exact runtime class and calls one listener method on every entry, in list
 * order. Classes without an entry are skipped.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;
import android.content.Intent;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;

import java.util.ArrayList;
import java.util.Hashtable;

public class UiEventDispatcher {
    /**
     * Keyed by exact class, so a subclass of a registered activity finds no listeners.
     */
    private static Hashtable<Class<? extends BaseActivity2>, ArrayList<UiListener>> listeners;
    private static boolean initialized;

    private static void init(Context context)
    {
        listeners = new Hashtable<>();
        UiListenerRegistry.register(listeners, context);
        initialized = true;
    }

    public static void dispatchAttach(BaseActivity2 baseActivity2) {
        ArrayList<UiListener> listeners = listenersFor(baseActivity2);
        if (listeners == null)
            return;
        for (UiListener listener: listeners)
            listener.onAttach(baseActivity2);
    }

    /**
     * The result code is passed on unchanged; ActionBarController recolors the bar only for 0.
     */
    public static void dispatchCode(BaseActivity2 baseActivity2, int result) {
        ArrayList<UiListener> listeners = listenersFor(baseActivity2);
        if (listeners == null)
            return;
        for (UiListener listener: listeners)
            listener.onCode(result);
    }

    public static void dispatchIntent(BaseActivity2 baseActivity2, Intent data, ECROServiceConnector connector) {
        ArrayList<UiListener> listeners = listenersFor(baseActivity2);
        if (listeners == null)
            return;
        for (UiListener listener: listeners)
            listener.onIntent(data);
    }

    public static void dispatchHide(BaseActivity2 baseActivity2) {
        ArrayList<UiListener> listeners = listenersFor(baseActivity2);
        if (listeners == null)
            return;
        for (UiListener listener: listeners)
            listener.onDetach();
    }

    public static void dispatchShow(BaseActivity2 baseActivity2) {
        ArrayList<UiListener> listeners = listenersFor(baseActivity2);
        if (listeners == null)
            return;
        for (UiListener listener: listeners)
            listener.onShow();
    }

    public static void dispatchDetach(BaseActivity2 baseActivity2) {
        ArrayList<UiListener> listeners = listenersFor(baseActivity2);
        if (listeners == null)
            return;
        for (UiListener listener: listeners)
            listener.onHide();
    }

    private static ArrayList<UiListener> listenersFor(BaseActivity2 baseActivity2) {
        // Initialization happens inside the first lookup, and the first activity seen becomes the
        // context for every listener built then.
        if (!initialized)
            init(baseActivity2);
        return listeners.get(baseActivity2.getClass());
    }
}
