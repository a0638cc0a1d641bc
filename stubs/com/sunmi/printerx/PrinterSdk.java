// Stand-in for the SunMi printerx SDK (com.sunmi.printerx, not served by any registry): one
// built-in printer device whose paper is a text buffer, with a settable status and cash drawer.
package com.sunmi.printerx;

import android.content.Context;

import com.sunmi.printerx.api.CashDrawerApi;
import com.sunmi.printerx.api.LineApi;
import com.sunmi.printerx.api.QueryApi;
import com.sunmi.printerx.enums.Status;

import java.util.Collections;
import java.util.List;

public class PrinterSdk {

    private static final PrinterSdk INSTANCE = new PrinterSdk();
    private final Printer mPrinter = new Printer();

    public static PrinterSdk getInstance() {
        return INSTANCE;
    }

    public interface PrinterListen {
        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    /**
     * Like the SDK, answers later on another thread, once its printer service is bound.
     */
    public void getPrinter(Context context, PrinterListen listen) throws SdkException {
        if (context == null) {
            throw new SdkException("no context");
        }
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            listen.onDefPrinter(mPrinter);
            listen.onPrinters(Collections.singletonList(mPrinter));
        }, "printerx").start();
    }

    public void destroy() {
    }

    /** The device: what it printed, its status and its drawer. */
    public static class Printer {
        private final StringBuilder mPaper = new StringBuilder();
        private volatile Status mStatus = Status.READY;
        private volatile boolean mDrawerOpen;
        private int mBitmaps;

        public LineApi lineApi() throws SdkException {
            return new LineApi(this);
        }

        public CashDrawerApi cashDrawerApi() throws SdkException {
            return new CashDrawerApi(this);
        }

        public QueryApi queryApi() throws SdkException {
            return new QueryApi(this);
        }

        /** Stand-in control: the state the device reports (e.g. out of paper). */
        public void setStatus(Status status) {
            mStatus = status;
        }

        public Status getStatus() {
            return mStatus;
        }

        /** Stand-in control: the drawer's state (it is closed by hand). */
        public void setDrawerOpen(boolean open) {
            mDrawerOpen = open;
        }

        public boolean isDrawerOpen() {
            return mDrawerOpen;
        }

        /** What reached the paper so far. */
        public synchronized String getPaper() {
            return mPaper.toString();
        }

        public synchronized int getBitmapCount() {
            return mBitmaps;
        }

        /** A printer that is not ready prints nothing; its status tells why. */
        synchronized void print(String text) throws SdkException {
            if (mStatus == Status.READY) {
                mPaper.append(text);
            }
        }

        synchronized void printBitmap() throws SdkException {
            if (mStatus == Status.READY) {
                mBitmaps++;
            }
        }
    }

    /** Gives the api classes of other packages access to the device. */
    public static void print(Printer printer, String text) throws SdkException {
        printer.print(text);
    }

    public static void printBitmap(Printer printer) throws SdkException {
        printer.printBitmap();
    }
}
