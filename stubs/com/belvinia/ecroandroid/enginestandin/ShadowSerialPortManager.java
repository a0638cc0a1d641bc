// Stand-in for the native register engine (libecro): the peripheral devices the register is set
// up for (EcroEngine's device list), as port number -> device name and type.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.peripherals.ports.SerialPortManager")
public class ShadowSerialPortManager {
    @Implementation
    protected int[] GetPortNumbers() {
        int[] numbers = new int[EcroEngine.deviceCount()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        return numbers;
    }

    @Implementation
    protected String GetPortStrDescriptor(int deviceID) {
        String[] device = EcroEngine.device(deviceID);
        return device == null ? "" : device[0];
    }

    @Implementation
    protected String GetPortType(int deviceID) {
        String[] device = EcroEngine.device(deviceID);
        return device == null ? "DEVICE_NONE" : device[1];
    }
}
