/*
 * Identifies a device by port number, device type and name. Equality is value-based, so
 * descriptors can be compared or used as hash keys.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import java.io.Serializable;
import java.util.Objects;

public class DeviceDescriptorEcro implements Serializable
{
    public enum Type
    {
        DEVICE_NONE,
        DEVICE_COMMUNICATIONS,
        DEVICE_BARCODE_SCANNER,
        DEVICE_SCALE,
        DEVICE_MSR,
        DEVICE_PRINTER,
        DEVICE_FISCAL_MEMORY,
        DEVICE_FISCAL_DATA_MODULE,
        DEVICE_EXTERNAL_CUSTOMER_DISPLAY,
        DEVICE_TERMINAL,
        DEVICE_DRAWER_INTERNAL,
        DEVICE_TERMINAL_INTERNAL
    }

    public int portNumberEcro;
    public Type type;
    public String name;

    public DeviceDescriptorEcro(int newPortNumberEcro, Type newType, String newName)
    {
        portNumberEcro = newPortNumberEcro;
        type = newType;
        name = newName;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(portNumberEcro, type, name);
    }

    @Override
    public boolean equals(Object obj)
    {
        // The instanceof test also returns false for null. Names are compared by calling equals on
        // this object's name, so that name must be non-null.
        if (!(obj instanceof DeviceDescriptorEcro))
        {
            return false;
        }

        DeviceDescriptorEcro deviceDescriptorEchoObj = (DeviceDescriptorEcro) obj;
        return (portNumberEcro == deviceDescriptorEchoObj.portNumberEcro &&
                type == deviceDescriptorEchoObj.type &&
                name.equals(deviceDescriptorEchoObj.name));
    }
}
