// Stand-in for the native register engine (libecro): the peripheral devices the register is set
// up for, as port number -> device name and type: a receipt printer and the cash drawer.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.peripherals.ports.SerialPortManager")
public class ShadowSerialPortManager {
    private static final String[][] DEVICES = {
            {"DevicePrinter", "DEVICE_PRINTER"},
            {"DeviceDrawer", "DEVICE_DRAWER_INTERNAL"},
    };

    @Implementation
    protected int[] GetPortNumbers() {
        int[] numbers = new int[DEVICES.length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        return numbers;
    }

    @Implementation
    protected String GetPortStrDescriptor(int deviceID) {
        return deviceID >= 1 && deviceID <= DEVICES.length ? DEVICES[deviceID - 1][0] : "";
    }

    @Implementation
    protected String GetPortType(int deviceID) {
        return deviceID >= 1 && deviceID <= DEVICES.length ? DEVICES[deviceID - 1][1] : "DEVICE_NONE";
    }
}
