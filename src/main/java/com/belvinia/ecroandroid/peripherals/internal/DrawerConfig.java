/*
 * Serializable connection settings for the internal cash drawer. They add one
 * InverseDrawerOpenStatus flag, false unless given, and the fixed device name DeviceDrawer.
 */
package com.belvinia.ecroandroid.peripherals.internal;

import com.belvinia.ecroandroid.peripherals.ports.ComConfig;

public class DrawerConfig extends ComConfig
{
    public static final String DRAWER_INTERNAL_DEVICE_NAME = "DeviceDrawer";

    public Boolean InverseDrawerOpenStatus;

    public DrawerConfig()
    {
        InverseDrawerOpenStatus = false;
    }

    public DrawerConfig(Boolean inverseDrawerOpenStatus)
    {
        InverseDrawerOpenStatus = inverseDrawerOpenStatus;
    }
}
