/*
 * Callbacks from a Model; ModelLoader's tasks act only on onStatusUpdated.
 */
package com.belvinia.ecroandroid.ui;

public interface ModelObserver
{
    void onModelLoaded (Model which);

    void onStatusUpdated(String s);

    void onInvalidated ();
}
