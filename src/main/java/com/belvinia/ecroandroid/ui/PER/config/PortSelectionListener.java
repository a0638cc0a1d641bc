/*
 * Callback through which PortListView reports a tapped device row, and a configuration change
 * coming from its config fragment.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptor;

public interface PortSelectionListener {

    public void onDeviceClicked( DeviceDescriptor device );

    public void onDeviceConfigure( DeviceDescriptor device, DeviceConfig config );

}
