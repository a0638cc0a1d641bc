// Stand-in for the PM-series device SDK (device.sdk, not served by any registry): the fiscal
// module port. No fiscal module is attached to this stand-in: the port opens and powers, and
// every exchange clocks in zero bytes.
package device.sdk;

public class FiscalManager {
    private static final FiscalManager INSTANCE = new FiscalManager();
    private static final int FD = 3;
    private boolean mOpen;
    private boolean mPowered;

    public static FiscalManager getInstance() {
        return INSTANCE;
    }

    public synchronized int FiscalOpen() {
        mOpen = true;
        return FD;
    }

    public synchronized int FiscalClose(int fd) {
        if (fd != FD || !mOpen) {
            return -1;
        }
        mOpen = false;
        return 0;
    }

    /** cmd 1 powers the module on, 2 off. */
    public synchronized int FiscalIoctl(int fd, int cmd, int arg) {
        if (fd != FD || !mOpen) {
            return -1;
        }
        if (cmd == 1 || cmd == 2) {
            mPowered = cmd == 1;
            return 0;
        }
        return -1;
    }

    public synchronized int FiscalReadExt(int fd, byte[] tx, byte[] rx, int length) {
        if (fd != FD || !mOpen || !mPowered) {
            return -1;
        }
        java.util.Arrays.fill(rx, 0, Math.min(length, rx.length), (byte) 0);
        return length;
    }
}
