// Stand-in for the PAX A920Pro terminal behind the NeptuneLite DAL (com.pax.dal): its serial
// number (system property pax.a920.sn) and its printer. The printer buffers text, bitmaps and
// paper feeds and, on start(), puts them on the paper roll; it answers "out of paper" while the
// roll is out (setPaperOut).
package standin.pax;

import android.graphics.Bitmap;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;
import com.pax.dal.ISys;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.entity.ETermInfoKey;
import com.pax.dal.exceptions.PrinterDevException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class A920DeviceStandIn implements IDAL {
    /** What came out of the printer, one entry a text line, bitmap or paper feed. */
    public final List<String> paper = new CopyOnWriteArrayList<>();
    private final List<String> buffer = new ArrayList<>();
    private volatile boolean paperOut;

    public void setPaperOut(boolean out) {
        paperOut = out;
    }

    @Override
    public ISys getSys() {
        return () -> {
            Map<ETermInfoKey, String> info = new EnumMap<>(ETermInfoKey.class);
            info.put(ETermInfoKey.MODEL, "A920Pro");
            info.put(ETermInfoKey.SN, System.getProperty("pax.a920.sn", "0820000001"));
            return info;
        };
    }

    @Override
    public IPrinter getPrinter() {
        return printer;
    }

    private final IPrinter printer = new IPrinter() {
        @Override public void init() { synchronized (buffer) { buffer.clear(); } }
        @Override public int getStatus() { return paperOut ? 2 : 0; }
        @Override public void fontSet(EFontTypeAscii ascii, EFontTypeExtCode extCode) { }
        @Override public void spaceSet(byte wordSpace, byte lineSpace) { }
        @Override public void printStr(String text, String charset) { add(text); }
        @Override public void step(int pixels) { add("[feed " + pixels + "]"); }
        @Override public void printBitmap(Bitmap bitmap) { add("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]"); }
        @Override public void leftIndent(int indent) { }
        @Override public int getDotLine() { return 384; }
        @Override public void setGray(int level) throws PrinterDevException {
            if (level < 1 || level > 4) throw new PrinterDevException(3, "Gray level out of range");
        }
        @Override public void doubleWidth(boolean ascii, boolean extCode) { }
        @Override public void doubleHeight(boolean ascii, boolean extCode) { }
        @Override public void invert(boolean invert) { }
        @Override public void cutPaper(int mode) throws PrinterDevException { throw new PrinterDevException(4, "No cutter"); }
        @Override public int getCutMode() { return -1; }

        @Override public int start() {
            if (paperOut) return 2;
            synchronized (buffer) {
                paper.addAll(buffer);
                buffer.clear();
            }
            return 0;
        }
    };

    private void add(String item) {
        synchronized (buffer) {
            buffer.add(item);
        }
    }
}
