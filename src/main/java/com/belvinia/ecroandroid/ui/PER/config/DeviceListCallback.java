/*
 * Reports device results to a caller: one device with its changed config, the full list of devices
 * found, or a DeviceError.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptor;

import java.util.List;

public interface DeviceListCallback
{
    public void onDeviceChanged(DeviceDescriptor device, DeviceConfig newConfig);
    public void onDevicesListed(List<DeviceDescriptor> devices);
    public void onDeviceError(DeviceError error);
}
