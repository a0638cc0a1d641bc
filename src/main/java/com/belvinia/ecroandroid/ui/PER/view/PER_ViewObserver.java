/*
 * Callback contract PER_ViewImpl uses to report a tapped device title and changed config input to
 * its listener.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;

public interface PER_ViewObserver
{

	void deviceTitleClicked(DeviceDescriptorEcro deviceDescriptor);
	
	void deviceConfigInputChanged(DeviceDescriptorEcro deviceDescriptor, DeviceConfig newDeviceConfig);
	
}
