// Stand-in for the native library "Rs232" of rs232lib Ports/SerialPort (see ShadowSerialPortFile).
package standin.libs;

import com.belvinia.rs232lib.Peripherals.Ports.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

@Implements(SerialPort.class)
public class ShadowRs232SerialPort {

    private final ShadowSerialPortFile mPort = new ShadowSerialPortFile();

    @Implementation
    protected FileDescriptor openJni(String device, int baudrate, int databits, int parity, int stopbits, int flowcontrol, int flags) {
        return mPort.open(device);
    }

    @Implementation
    protected void closeJni() {
        mPort.close();
    }
}
