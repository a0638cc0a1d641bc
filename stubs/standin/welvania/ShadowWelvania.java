// Stand-in for the native library behind com.welvania.welvania (its name is blank in the code):
// the write channel to the magnetic stripe reader that com.zalratec.zqswipereadersdk opens once
// it has claimed the reader's USB interface. It hands out one handle while open and keeps what is
// written to it; nothing is read back through it (answers come over USB).
package standin.welvania;

import com.welvania.welvania;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;

@Implements(welvania.class)
public class ShadowWelvania {
    private static final int HANDLE = 3;
    private static boolean open;
    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();

    /** Everything written to the reader so far. */
    public static synchronized byte[] getWritten() {
        return written.toByteArray();
    }

    @Resetter
    public static synchronized void reset() {
        open = false;
        written.reset();
    }

    @Implementation
    protected static synchronized FileDescriptor _open() {
        open = true;
        return new FileDescriptor();
    }

    @Implementation
    protected static synchronized void _close(int fd) {
        open = false;
    }

    @Implementation
    protected static synchronized int _getHandle() {
        return open ? HANDLE : -1;
    }

    @Implementation
    protected static synchronized int _write(int handle, byte[] writebuf) {
        if (!open || handle != HANDLE) {
            return -1;
        }
        written.write(writebuf, 0, writebuf.length);
        return writebuf.length;
    }

    @Implementation
    protected static synchronized int _read(int handle, byte[] readbuf, int readbuf_size) {
        return open && handle == HANDLE ? 0 : -1;
    }

    @Implementation
    protected static int _version() {
        return 1;
    }
}
