/*
 * Receives the chosen connection type and its port settings; PortConfigFragment implements it and
 * passes null settings when none exist.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.PortConfig;

public interface ConnectionListener
{
    public void onConnectionChanged(DeviceConfig.ConnectionType type, PortConfig newConnection);
}
