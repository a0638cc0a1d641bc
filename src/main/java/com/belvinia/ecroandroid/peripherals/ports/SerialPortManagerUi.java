package com.belvinia.ecroandroid.peripherals.ports;

import java.util.ArrayList;

/**
 * Descriptor queries over the available ports; getEcroDeviceDescriptor may return null when type
 * and description match no port.
 */
public interface SerialPortManagerUi {

    /**
     * Returns device descriptors for all available devices
     *
     * @return returns an ArrayList of DeviceDescriptorEcro, one for each available device
     */
    public ArrayList<DeviceDescriptorEcro> getEcroDeviceDescriptors();

    /**
     * Returns the device descriptor for a specified port
     *
     * @param type           The device type identifier
     * @param portDescriptor String descripting the port with the specified type identifier
     * @return returns the DeviceDescriptorEcro for the specific port
     */
    public DeviceDescriptorEcro getEcroDeviceDescriptor(DeviceDescriptorEcro.Type type,
                                                        String portDescriptor);
}
