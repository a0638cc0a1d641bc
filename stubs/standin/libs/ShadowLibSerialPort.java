// Stand-in for the JNI of androidlib Communications/ports/SerialPort (see ShadowSerialPortFile).
package standin.libs;

import com.belvinia.androidlib.Communications.ports.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

@Implements(SerialPort.class)
public class ShadowLibSerialPort {

    private final ShadowSerialPortFile mPort = new ShadowSerialPortFile();

    @Implementation
    protected FileDescriptor openJni(String device, int baudrate, int dataBits, int parity, int stopbits, int flowControl, int flags) {
        return mPort.open(device);
    }

    @Implementation
    protected void closeJni() {
        mPort.close();
    }
}
