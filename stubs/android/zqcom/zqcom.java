// Stand-in for the device vendor's serial-port class android.zqcom.zqcom (a native termios driver
// on the device; no registry serves it). It opens the device file for reading and writing as it
// is; line settings (baud rate, mode) are only kept, as a plain file or pipe has none.
package android.zqcom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class zqcom {
    private final FileInputStream in;
    private final FileOutputStream out;
    public final int baudRate;
    public final int mode;

    public zqcom(File device, int baudRate, int mode) throws SecurityException, IOException {
        if (device.exists() && (!device.canRead() || !device.canWrite())) {
            throw new SecurityException("no access to " + device);
        }
        this.baudRate = baudRate;
        this.mode = mode;
        out = new FileOutputStream(device, true);
        in = new FileInputStream(device);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void Close() throws IOException {
        in.close();
        out.close();
    }
}
