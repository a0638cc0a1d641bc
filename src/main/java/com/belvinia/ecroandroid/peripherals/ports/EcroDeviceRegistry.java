/*
 * Declares how device descriptors are looked up, either as a full list or by device type and id.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import java.util.ArrayList;

public interface EcroDeviceRegistry
{
    ArrayList<DeviceDescriptor> getEcroDeviceDescriptors();
    DeviceDescriptor getEcroDeviceDescriptor(DeviceDescriptor.DeviceType dt, String devId);
}
