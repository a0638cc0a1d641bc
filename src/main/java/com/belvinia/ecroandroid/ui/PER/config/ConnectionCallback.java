/*
 * Callback for a new connection type and its port settings, with the same signature as
 * ConnectionListener.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.PortConfig;

public interface ConnectionCallback
{
    public void onConnectionChanged(DeviceConfig.ConnectionType type, PortConfig newConnection);
}
