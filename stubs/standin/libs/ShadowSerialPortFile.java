// Stand-in for the serial port natives (openJni/closeJni) of androidlib ports/SerialPort and
// rs232lib Ports/SerialPort: the device is opened as a plain read/write file (no line settings);
// null when it can't be opened.
package standin.libs;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

class ShadowSerialPortFile {

    private RandomAccessFile mFile;

    FileDescriptor open(String device) {
        try {
            mFile = new RandomAccessFile(device, "rw");
            return mFile.getFD();
        } catch (IOException e) {
            return null;
        }
    }

    void close() {
        try {
            if (mFile != null)
                mFile.close();
        } catch (IOException ignored) {
        }
        mFile = null;
    }
}
