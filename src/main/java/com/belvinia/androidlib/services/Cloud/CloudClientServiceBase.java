/*
 * Abstract Android Service base whose subclasses report whether an update is running and react
 * when the enabled or connection status flips.
 */
package com.belvinia.androidlib.services.Cloud;

import android.app.Service;

public abstract class CloudClientServiceBase extends Service
{
    public abstract boolean isUpdating();

    public abstract void onEnabledStatusChanged(boolean isEnabled);

    public abstract void onConnectionStatusChanged(boolean isConnected);
}
