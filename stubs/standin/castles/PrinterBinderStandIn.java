// Stand-in for the Castles terminal's printer system service "android.binder.printer" that
// CTOS.CtPrint looks up through ServiceManager (register it in a run with
// ShadowServiceManager.addBinderService(NAME, IPrinterAPI.class, new PrinterBinderStandIn())).
// It keeps each printed page and the paper fed, and reports its state: 0 ready, 2 head up,
// 3 paper end; printing without paper or with the head up is refused with that code.
package standin.castles;

import android.binder.aidl.IPrinterAPI;

import java.util.ArrayList;
import java.util.List;

public class PrinterBinderStandIn extends IPrinterAPI.Stub {
    public static final String NAME = "android.binder.printer";

    private final List<byte[]> pages = new ArrayList<>();
    private int fedDots;
    private boolean paper = true;
    private boolean headUp;
    private int heatLevel;
    private int overheatThreshold = 80;

    public synchronized void setPaper(boolean loaded) {
        paper = loaded;
    }

    public synchronized void setHeadUp(boolean up) {
        headUp = up;
    }

    public synchronized List<byte[]> getPages() {
        return new ArrayList<>(pages);
    }

    public synchronized int getFedDots() {
        return fedDots;
    }

    @Override
    public synchronized int printLineEx(byte[] data) {
        int state = printStatus();
        if (state == 0) {
            pages.add(data.clone());
        }
        return state;
    }

    @Override
    public synchronized int printRoll(int nLine) {
        int state = printStatus();
        if (state == 0) {
            fedDots += nLine;
        }
        return state;
    }

    /** The head warms with the heat level; 25 degrees when idle. */
    @Override
    public synchronized int printGetTemperature(int[] t) {
        t[0] = 25 + 5 * heatLevel;
        return t[0] >= overheatThreshold ? 1 : 0;
    }

    @Override
    public synchronized int printStatus() {
        if (headUp) {
            return 2;
        }
        return paper ? 0 : 3;
    }

    @Override
    public int printSetWorkTime(int heatTime, int intervalTime) {
        return heatTime > 0 && intervalTime >= 0 ? 0 : -1;
    }

    @Override
    public synchronized int printSetHeatLevel(int level) {
        heatLevel = level;
        return 0;
    }

    @Override
    public synchronized int printSetOverheatThreshold(int threshold) {
        overheatThreshold = threshold;
        return 0;
    }
}
