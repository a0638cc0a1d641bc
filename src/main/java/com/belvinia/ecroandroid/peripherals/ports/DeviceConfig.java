/*
 * Pairs a connection type with its ComConfig settings, and both are Serializable. A new instance
 * has type CONNECTION_NONE and a null comConfig until a caller fills them in.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import java.io.Serializable;

//fullName for this --- com.belvinia.ecroandroid.peripherals.ports.DeviceConfig
public class DeviceConfig implements Serializable
{
    public enum ConnectionType
    {
        CONNECTION_NONE,
        CONNECTION_SERIAL,
        CONNECTION_BLUETOOTH,
        CONNECTION_USB,
        CONNECTION_LAN,
        CONNECTION_FTP,
        CONNECTION_INTERNAL
    }

    public ConnectionType connectionType;
    public ComConfig comConfig;
    public DeviceConfig()
    {
        connectionType = ConnectionType.CONNECTION_NONE;

    }
}
