package com.belvinia.verifonepayment.device;

import com.belvinia.androidlib.hardware.device.AbstractDevicesService;
import com.belvinia.androidlib.hardware.device.DeviceServiceBase;

public class EthernetTerminalDeviceService extends DeviceServiceBase implements AbstractDevicesService.Listener {

	@Override
	protected AbstractDevicesService createDevicesService() {
		// Goes through createDelegate so subclasses can supply a different EthernetTerminal.
		return createDelegate();
	}
	
	// This service is passed to the terminal as its listener
	protected EthernetTerminal createDelegate() {
		return new EthernetTerminal(this);
	}

}
