/*
 * Defines what a configuration screen must offer: an observer hook, a list of device headers, and
 * editing of one device's configuration.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;

import java.util.List;

public interface PER_View
{
	void setObserver (PER_ViewObserver observer);
	void setDeviceHeaders(List<DeviceDescriptorEcro> entries);
	void editConfiguration(DeviceDescriptorEcro deviceDescriptor, DeviceConfig config);
}
