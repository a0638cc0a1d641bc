/*
 * Drives the CHD 7A internal printer through the CydaLin library and reports printer and cash
 * drawer state back to PrinterServiceChd7A. Text lines, logo markers and QR bitmaps are queued as
 * Job objects in mJobs, and documentFinish sends them in order. The queue is cleared only when the
 * status check after printing is OK, so recoverFromError can reprint it. Calls to the device are
 * serialized on mPrinterLock. Broadcast receivers registered in the constructor reconnect the
 * printer on screen-on, disconnect it on screen-off and track the cash box status, and close()
 * must unregister them.
 */
package com.belvinia.ecroandroid.peripherals.printer.chd7a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.CashDrawerStatusEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.peripherals.internal.CashDrawerStatusReceiver;
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.cydalin.CydaLin;

import java.nio.charset.Charset;
import java.util.ArrayList;


/**
 * Implementation of the Printer interface for the CHD 7A internal printer.
 */
public class PrinterChd7A implements Printer {
    /**
     * Code-page bytes sent with the ESC t command in initialize. getEncoding picks one from
     * mEncodingStr.
     */
    private static final byte CP_DEFAULT = 0x10;
    private static final byte CP_1256 = 8;
    private static final byte CP_1257 = 46;  // Windows-1257 Baltic
    private static final byte CP_1253 = 6;
    private static final byte CP_1251 = '1'; // Windows-1251 Cyrillic
    private static final byte CP_1250 = 10;

    /**
     * Updates the static CashDrawerOpen flag from CASHBOXSTATUS broadcasts, which
     * getCashDrawerStatus reads.
     */
    private final CashDrawerStatusReceiver mCashDrawerStatusReceiver = new CashDrawerStatusReceiver();
    private boolean mInitialized;
    /**
     * Pending jobs of the current document, in append order. They are kept after a failed print so
     * recoverFromError can resend them.
     */
    private ArrayList<Job> mJobs = new ArrayList<>();
    /**
     * Remembered so recoverFromError can finish again with the same cut type. It is reset to FULL
     * after a successful print.
     */
    private CutType mCutType = CutType.FULL;
    /**
     * Set by GetStatus. While false, feed sends nothing and documentFinish keeps the queue.
     */
    private boolean mStatusOk = true;
    /**
     * Charset name used both to decode and re-encode text in replaceDoubleWidthChars and to pick
     * the ESC t code page.
     */
    private String mEncodingStr = "windows-1252";
    private final Object mPrinterLock = new Object();
    private final PrinterServiceChd7A mService;
    private CydaLin mPrinter;
    private ScreenOnOffReceiver mScreenOnOffReceiver;

    /**
     * Registers two receivers on the global context. Each PrinterChd7A must be paired with one
     * close() call, or the receivers stay registered.
     */
    PrinterChd7A(PrinterServiceChd7A service) {
        mService = service;
        mPrinter = new CydaLin();
        mPrinter.EnableBLE(false);
        //Register screen on/off receiver
        IntentFilter intentFilterOnOff = new IntentFilter();
        intentFilterOnOff.addAction(Intent.ACTION_SCREEN_ON);
        intentFilterOnOff.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnOffReceiver = new ScreenOnOffReceiver();
        GlobalContextHelper.getContext().registerReceiver(mScreenOnOffReceiver, intentFilterOnOff);
        //Register cash box status receiver
        IntentFilter intentFilterCashbox = new IntentFilter();
        intentFilterCashbox.addAction("android.intent.action.CASHBOXSTATUS");
        GlobalContextHelper.getContext().registerReceiver(mCashDrawerStatusReceiver, intentFilterCashbox);
    }

    /**
     * Unknown names, including "windows-1252", fall back to CP_DEFAULT. For example,
     * "windows-1257" gives 46.
     */
    protected byte getEncoding() {
        switch (mEncodingStr) {
            case "windows-1257":
                return CP_1257;
            case "windows-1253":
                return CP_1253;
            case "windows-1251":
                return CP_1251;
            case "windows-1250":
                return CP_1250;
            case "windows-1256":
                return CP_1256;
            case "windows-1252": //Default
            default:
                return CP_DEFAULT;
        }
    }

    /**
     * Unregisters both receivers registered in the constructor. A second call would try to
     * unregister receivers that are no longer registered.
     */
    public void close() {
        GlobalContextHelper.getContext().unregisterReceiver(mScreenOnOffReceiver);
        GlobalContextHelper.getContext().unregisterReceiver(mCashDrawerStatusReceiver);
    }

    @Override
    public boolean initialize() {
        // The no-argument form selects windows-1257, not the field's windows-1252 default.
        return initialize("windows-1257");
    }

    @Override
    public boolean initialize(String encoding) {
        // mInitialized is set before connecting and cleared again only if Prn_Connect returns
        // non-zero. A failed connect returns false and skips printer init, code-page setup and the
        // status report.
        mInitialized = true;
        mStatusOk = true;
        mEncodingStr = encoding;
        mPrinter.SetCharacterSet(encoding);
        synchronized (mPrinterLock) {
            Log.d(TAG, "initialize started...");
            if (mPrinter.Prn_Connect("USB0", mService.getApplicationContext()) == 0) {
                Log.d(TAG, "initialize finished.");
            } else {
                Log.d(TAG, "initialize failed.");
                mInitialized = false;
                return mInitialized;
            }
        }
        // After connecting, the printer is reset and then gets ESC t with the code page for the
        // chosen charset, so later text bytes map to that table.
        mPrinter.Prn_PrinterInit();
        byte[] send = new byte[3];
        send[0] = ESC;
        send[1] = 't';
        send[2] = getEncoding();
        mPrinter.Prn_SendData(send);
        // Forced, so the service gets a status report even when the printer is OK.
        GetStatus(true);
        return mInitialized;
    }

    @Override
    public void documentStart() {
    }

    @Override
    public void setPrintingDensity(int densityLevel) {
        // Only levels 1 to 5 are sent. Other values are ignored and m_greyLevel keeps its old
        // value.
        if ((MinGreyLevel <= densityLevel) && (densityLevel <= MaxGreyLevel)) {
            m_greyLevel = (byte) densityLevel;
            synchronized (mPrinterLock) {
                byte[] lCmdPrintDentsity = new byte[4];
                lCmdPrintDentsity[0] = GS;
                lCmdPrintDentsity[1] = 'F';
                lCmdPrintDentsity[2] = '|';
                lCmdPrintDentsity[3] = m_greyLevel;
                mPrinter.Prn_SendData(lCmdPrintDentsity);
            }
        }
    }

    @Override
    public void feed(int lineCount) {
        // Lazily connects on first use. If that connect fails, mStatusOk was still set true by
        // initialize, so the feed is still attempted.
        if (!mInitialized) {
            this.initialize();
        }
        // A bad status from an earlier check skips the feed entirely.
        if (mStatusOk) {
            synchronized (mPrinterLock) {
                Log.d(TAG, "feed started...");
                mPrinter.Prn_LineFeed(lineCount);
                Log.d(TAG, "feed ...finished.");
            }
            GetStatus(false);
        }
    }

    @Override
    public void documentAppend(TextHeight textHeight, byte[] text) {
        byte[] sub_cmd = new byte[3];
        sub_cmd[0] = GS;
        sub_cmd[1] = '!';
        sub_cmd[2] = (textHeight == TextHeight.DOUBLE) ? TEXT_HEIGHT_x2 : TEXT_HEIGHT_x1;
        byte cmd[] = new byte[3];
        cmd[0] = ESC;
        cmd[1] = 'M';
        cmd[2] = (textHeight == TextHeight.HALF) ? FONT_B : FONT_A;
        byte[] ending = {0xA};
        byte[] printedMessage = replaceDoubleWidthChars(text);

        byte[] b = new byte[3 + 3 + printedMessage.length + 1];
        System.arraycopy(cmd, 0, b, 0, 3);
        System.arraycopy(sub_cmd, 0, b, 3, 3);
        System.arraycopy(printedMessage, 0, b, 6, printedMessage.length);
        System.arraycopy(ending, 0, b, 6 + printedMessage.length, 1);
        // The bytes are turned into a String with ECRO_CHARSET, and Prn_PrintEscText receives that
        // string later.
        mJobs.add(new Job(textHeight, new String(b, DeviceSpecificsHelper.ECRO_CHARSET)));
    }

    /**
     * A char with code 31 marks the next char as double width. The marker is dropped, and the next
     * char is wrapped in GS ! 16 and GS ! 0. For example, A,31,B becomes A, GS ! 16, B, GS ! 0. A
     * trailing 31 is dropped with nothing emitted, and repeated 31s still double only the next
     * ordinary char.
     */
    protected byte[] replaceDoubleWidthChars(byte[] message) {
        byte[] sub_cmd_restore = {GS, '!', TEXT_WIDTH_NORMAL};
        byte[] sub_cmd_double_width = {GS, '!', TEXT_WIDTH_x2};
        boolean widthStatusFlag = false;
        String strWriteMsg = new String(message, Charset.forName(mEncodingStr));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strWriteMsg.length(); i++) {
            char curChar = strWriteMsg.charAt(i);
            if (curChar == 31) {
                widthStatusFlag = true;
            } else if (widthStatusFlag) {
                builder.append(new String(sub_cmd_double_width));
                builder.append(curChar);
                builder.append(new String(sub_cmd_restore));
                widthStatusFlag = false;
            } else {
                builder.append(curChar);
            }
        }
        strWriteMsg = builder.toString();
        return strWriteMsg.getBytes(Charset.forName(mEncodingStr));
    }

    /**
     * Puts the Bitmap jobs on the queue.
     */
    public void documentAppendBitmap() {
        // Without a logo set, no job is queued, so the document prints without it.
        if (hasBitmap()) {
            mJobs.add(new Job(Job.Type.BitmapLogo));
        }
    }

    /**
     * Renders data as a 192x192 QR bitmap, converts it to a BitmapSimple and queues it as a
     * BitmapQr job.
     */
    public void documentAppendQR(String data) {
        // Each QR job keeps its own generated bitmap, so several QR jobs in one document each
        // print their own code.
        Bitmap qrBitmap = QrBitmapGenerator.generateQrBitmap(
                data,
                192,
                192);
        //Create our bitmap instance with generated QR code bitmap
        BitmapSimple bitmapQr = GraphicalLogoGeneric.toBitmapSimple(qrBitmap,
                192,
                192);

        Job qrJob = new Job(Job.Type.BitmapQr);
        qrJob.bitmap = bitmapQr;
        mJobs.add(qrJob);
    }

    /**
     * Always 0. setBitmap ignores the signature it is given.
     */
    public int getDownloadedBitmapSignature() {
        return 0;
    }

    @Override
    public void documentFinish(CutType cutType, Action action) {
        // An empty queue does nothing: no connect, no status check, no feed.
        if (0 < mJobs.size()) {
            if (!mInitialized) {
                this.initialize();
            }
            mCutType = cutType;

            // The status is refreshed before printing, but its result does not stop the jobs below
            // from being sent.
            GetStatus(false);
            for (Job job : mJobs) {
                if (job.type == Job.Type.TextLine) {
                    if (job.text != null) {
                        synchronized (mPrinterLock) {
                            mPrinter.Prn_PrintEscText(job.text);
                        }
                    }
                } else if (job.type == Job.Type.BitmapLogo && mBitmapLogo != null) {
                    synchronized (mPrinterLock) {
                        Bitmap prnImage = GraphicalLogoGeneric.array1bppToBitmap(mBitmapLogo.widthInPixels,
                                mBitmapLogo.bitmap);
                        mPrinter.Prn_SetAlignment(1);//align to center
                        mPrinter.Prn_PrintBitmap(prnImage, 0);
                    }
                } else if (job.type == Job.Type.BitmapQr) {
                    synchronized (mPrinterLock) {
                        Bitmap prnImage = GraphicalLogoGeneric.array1bppToBitmap(job.bitmap.widthInPixels,
                                job.bitmap.bitmap);
                        mPrinter.Prn_SetAlignment(1);//align to center
                        mPrinter.Prn_PrintBitmap(prnImage, 0);
                    }
                }
            }
            Log.d(TAG, "requested status...");
            // This check decides the outcome. Only an OK status clears the queue and feeds 5
            // lines. Otherwise the jobs and mCutType stay for recoverFromError.
            GetStatus(false);
            Log.d(TAG, "... mStatus: " + mStatusOk);

            if (mStatusOk) {
                mJobs.clear();
                feed(5);
                mCutType = CutType.FULL;
            }
        }
    }

    @Override
    public void documentFlush() {
        // Prints the queued jobs with CutType.NONE.
        documentFinish(CutType.NONE, Action.EXECUTE);
    }

    @Override
    public void recoverFromError() {
        // Reconnects first, then resends whatever jobs a failed documentFinish left queued, using
        // the saved cut type.
        this.initialize();
        documentFinish(mCutType, Action.EXECUTE);
    }

    @Override
    public void openDrawer(int drawer) {
        // Opens the drawer by broadcast. The drawer argument is not used.
        Intent intent = new Intent("android.intent.action.CASHBOX");
        intent.putExtra("cashbox_open", true);
        GlobalContextHelper.getContext().sendBroadcast(intent);
    }

    @Override
    public void getCashDrawerStatus() {
        // Uses the last value the receiver recorded. It is flipped when the drawer config asks for
        // inverted status, then reported as "Open" or "Closed".
        boolean blnFboxStatus = CashDrawerStatusReceiver.CashDrawerOpen;
        if (inverseDrawerOpenStatus()) {
            blnFboxStatus = !blnFboxStatus;
        }
        CashDrawerStatusEvent event = new CashDrawerStatusEvent(blnFboxStatus? "Open" : "Closed");
        mService.onCashDrawerFeedback(event);
        Log.d("CashDrawerStatus", blnFboxStatus ? "Drawer opened" : "Drawer closed");
    }

    /**
     * Looks up the configuration of internal drawer 0 in the loaded PER_Model. It returns false
     * when there is no config or its comConfig is not a DrawerConfig.
     */
    protected boolean inverseDrawerOpenStatus() {
        ModelLoader ml = ModelLoader.getInstance();
        PER_Model fbLoadedModel = (PER_Model) ml.getModel(PER_Model.class);
        DeviceDescriptorEcro ddDrawer = new DeviceDescriptorEcro(0, DeviceDescriptorEcro.Type.DEVICE_DRAWER_INTERNAL, "DeviceDrawer");
        DeviceConfig dvcCulDrawer = fbLoadedModel.getDeviceConfig(ddDrawer);
        if (dvcCulDrawer != null)
        {
            ComConfig cfComConfig  = dvcCulDrawer.comConfig;
            if (cfComConfig instanceof DrawerConfig) {
                DrawerConfig dDrawerConfig = (DrawerConfig) cfComConfig;
                return dDrawerConfig.InverseDrawerOpenStatus;
            }
        }
        return false;
    }

    /**
     * @return True if the specified printer station is supported.
     */
    @Override
    public boolean acceptsStation(String printerStationId) {
        // Only the "R" and "RJ" station ids are accepted. Any other id returns false.
        return printerStationId.equals("R")
                || printerStationId.equals("RJ");
    }

    /**
     * Queries the printer status and reports it to the service when it is not OK or when forced.
     */
    private void GetStatus(final boolean forceStickyReport) {
        PrinterStatusEvent event;
        synchronized (mPrinterLock) {
            int stat = mPrinter.Prn_Status();
            // Results -3 and -4 are queried once more. If the retry gives them again, they fall to
            // the default case and are reported as "Error".
            if (stat == -3 || stat == -4) {
                // re-try printer status check
                stat = mPrinter.Prn_Status();
            }
            switch (stat) {
                case -1:
                    // 0xFFFFFFFF: Head Lifted
                    event = new PrinterStatusEvent("Error_HeadUp_R");
                    mStatusOk = false;
                    break;
                case 0:
                    // stat = 0 Print Ready
                    event = new PrinterStatusEvent("OK");
                    mStatusOk = true;
                    break;
                case -2:
                    event = new PrinterStatusEvent("Error_PaperEnd_R");
                    mStatusOk = false;
                    break;
                default:
                    event = new PrinterStatusEvent("Error");
                    mStatusOk = false;
            }
        }
        // Reports are sent only for errors, unless forced. So apart from initialize, an OK status
        // reaches the service silently.
        if (forceStickyReport || !mStatusOk) {
            mService.onPrinterFeedback(event);
        }
    }

    public void setBitmap(byte[] bitmap, int heightInPixels, int widthInPixels, int bitmapSignature) {
        // A width that is not a multiple of 8 clears the logo instead of storing it, so later
        // documentAppendBitmap calls queue nothing. heightInPixels is stored but not used when
        // printing.
        if (widthInPixels % 8 != 0) {
            mBitmapLogo = null;
        } else {
            mBitmapLogo = new BitmapSimple();
            mBitmapLogo.bitmap = bitmap;
            mBitmapLogo.heightInPixels = heightInPixels;
            mBitmapLogo.widthInPixels = widthInPixels;
        }
    }


    private boolean hasBitmap() {
        return (mBitmapLogo != null);
    }

    /**
     * TextLine jobs carry their text and BitmapQr jobs carry their QR bitmap. BitmapLogo jobs point
     * at whatever mBitmapLogo holds when documentFinish runs.
     */
    private static class Job {
        public enum Type {TextLine, BitmapLogo, BitmapQr}

        ;
        Type type;
        TextHeight height;
        String text;
        BitmapSimple bitmap;

        public Job(TextHeight textHeight, String t) {
            type = Type.TextLine;
            height = textHeight;
            text = t;
        }

        public Job(Type jobType) {
            type = jobType;
            height = TextHeight.NORMAL;
            text = null;
        }
    }

    /**
     * The current logo set by setBitmap. It is null until then or after a rejected width.
     */
    private BitmapSimple mBitmapLogo = null;
    private static String TAG = "PrinterCHD7A";

    private static final byte TEXT_HEIGHT_x1 = (byte) 0;
    private static final byte TEXT_HEIGHT_x2 = (byte) 1;
    private static final byte TEXT_WIDTH_NORMAL = (byte) 0;
    private static final byte TEXT_WIDTH_x2 = (byte) 16;
    private static final byte FONT_A = (byte) 0x30;
    private static final byte FONT_B = (byte) 0x31;
    private static final byte LF = (byte) 0xA;

    private static final byte ESC = (byte) 0x1B;
    public static final byte FS = (byte) 0x1C;
    protected static final byte GS = (byte) 0x1D;

    private static final byte MinGreyLevel = (byte) 1;
    private static final byte MaxGreyLevel = (byte) 5;
    /**
     * Static, so the last density set is shared by all instances.
     */
    private static byte m_greyLevel = MinGreyLevel;

    /**
     * Broadcast receiver for handling screen on/off.
     */
    private class ScreenOnOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen-on the printer is reconnected and its status checked. Errors are reported
            // to the service.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                synchronized (mPrinterLock) {
                    if (mPrinter.Prn_Connect("USB0", mService.getApplicationContext()) == 0) {
                        Log.d(TAG, "printer connected after screen on.");
                        GetStatus(false);
                    } else {
                        Log.d(TAG, "printer not connected after screen on.");
                        return;
                    }
                }
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // On screen-off the printer is disconnected under no lock. Only a failure is
                // logged.
                if (mPrinter.Prn_Disconnect() == 0) {
                    return;
                } else {
                    Log.d(TAG, "printer not disconnected after screen on.");
                    return;
                }
            }

        }
    }
}
