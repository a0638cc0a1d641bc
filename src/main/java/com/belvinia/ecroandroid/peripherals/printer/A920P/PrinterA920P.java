/*
 * Buffers a receipt as a list of jobs (text lines, the stored logo, QR codes) and, on
 * documentFinish, renders each one to a bitmap and prints it through the PAX A920 Pro printer
 * singleton, then steps the paper and starts the print. Text is printed as an image: each line
 * becomes a bitmap, scaled by its height and thresholded to pure black and white, before
 * printBitmap. After each print or feed, GetStatus reads the printer state, updates mStatusOk and
 * reports errors to the owning PrinterServiceA920P. Jobs are kept until a print ends with an OK
 * status, so recoverFromError can print the same document again after re-initialising.
 */
package com.belvinia.ecroandroid.peripherals.printer.A920P;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterConstants;
import com.belvinia.ecroandroid.peripherals.printer.PrinterConstantsBase;
import com.belvinia.paxa920pro.PaxA920ProService;
import com.belvinia.paxa920pro.printer.PaxA920Printer;
import com.belvinia.rs232lib.Peripherals.PrinterEsc;

import java.util.ArrayList;

/**
 * Printer for the PAX A920 Pro, built by PrinterServiceA920P, which also supplies the logo via
 * setBitmap and appends logo and QR jobs through the methods that are not part of the Printer
 * interface.
 */
public class PrinterA920P implements Printer
{
    private static String TAG = "PrinterA920P";

    /* Printer state */
    private boolean mInitialized;

    /* print jobs of the current document - text lines, logo and QR code
     */
    private ArrayList<Job> mJobs = new ArrayList<Job>();

    /**
     * Cut type of the document being finished. It is kept when a print fails, so recoverFromError
     * resends with the same cut, and it is reset to FULL after a successful print.
     */
    private CutType mCutType = CutType.FULL;

    /* printers status */
    private boolean mStatusOk = true;

    /* thread locks
     */
    private final Object mPrinterLock = new Object();

    /**
     * Logo set by setBitmap as 1-bit rows, or null when there is no logo or the last width was
     * rejected. It is read when the document is printed, not when the logo job is appended.
     */
    private BitmapSimple mBitmapLogo = null;

    private final PrinterServiceA920P mService;

    /* The owning printer service, receives the status feedback. */
    PrinterA920P(PrinterServiceA920P sPrinterServiceA920P)
    {
        mService = sPrinterServiceA920P;
    }

    @Override
    public boolean initialize()
    {
        return initialize("");    /* use default encoding */
    }

    @Override
    public boolean initialize(String encodingStr)
    {
        // Polls every 50 ms until the PAX service is usable, with no timeout, so the calling
        // thread (the service's worker when called from an event) blocks for as long as that
        // takes. An interrupt is rethrown as an unchecked exception.
        while (!PaxA920ProService.getInstance().isServiceUsable())
        {
            try
            {
                // wait for service start
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }

        // Status is assumed OK before the printer is queried; GetStatus below overwrites it with
        // the real state.
        mInitialized = true;
        mStatusOk = true;

        synchronized (mPrinterLock)
        {
            Log.d(TAG, "initialize started...");
            // init and setGray run under mPrinterLock, the same lock that the per-job prints in
            // documentFinish take.
            PaxA920ProService.getInstance().getPrinter().init();
            PaxA920ProService.getInstance().getPrinter().setGray(1);
            Log.d(TAG, "initialize ...finished.");
        }

        /* Ask for status */
        GetStatus(true);

        return mInitialized;
    }

    @Override
    public void feed(int textLineCount)
    {
        // Initialises lazily on first use. Nothing is fed while the last status was an error, so a
        // feed after, say, paper out is dropped until initialize or recoverFromError refreshes the
        // status.
        if (mInitialized || initialize())
        {
            Log.d(TAG, "feed started...");
            if (mStatusOk)
            {
                PaxA920ProService.getInstance().getPrinter().init();
                // 24 step units per text line: feed(1) steps 24, the feed(4) after a receipt steps
                // 96, and StartFeed's feed(5) steps 120.
                PaxA920ProService.getInstance().getPrinter().step(24 * textLineCount);
                PaxA920ProService.getInstance().getPrinter().start();

                /* request status */
                Log.d(TAG, "requested status...");
                // Only failures are reported here; an OK result just refreshes mStatusOk.
                GetStatus(false);
                Log.d(TAG, "... mStatus: " + mStatusOk);
            }
        }
    }

    @Override
    public void getCashDrawerStatus()
    {
        /* not implemented */
    }

    @Override
    public void openDrawer(int drawerNo)
    {
        /* not implemented */
    }

    @Override
    public void setPrintingDensity(final int pd)
    {
        /* not implemented */
    }

    @Override
    public void documentAppend(TextHeight height, byte[] text)
    {
        // Bytes are decoded with the app charset. The line is only buffered here and is printed
        // when documentFinish runs.
        String txt = new String(text, DeviceSpecificsHelper.ECRO_CHARSET);
        mJobs.add(new Job(height, txt));
    }

    public void documentAppendBitmap()
    {
        // A logo job is added only when a logo is set at this moment. Which logo gets printed is
        // decided later, from mBitmapLogo at finish time.
        if (hasBitmap())
        {
            mJobs.add(new Job(Job.Type.BitmapLogo));
        }
    }

    public void documentAppendQR(final String qrCodeDataStr)
    {
        // The QR code is rendered at append time at 192 x 192 and kept by its job.
        BitmapSimple bitmapQr = GraphicalLogoGeneric.toBitmapSimple(QrBitmapGenerator.generateQrBitmap(qrCodeDataStr, 192, 192), 192, 192);
        // Unlike the logo, the QR image travels with its own job, so several QR codes in one
        // document each print their own data.
        Job qrJob = new Job(Job.Type.BitmapQr);
        qrJob.bitmap = bitmapQr;
        mJobs.add(qrJob);
    }

    @Override
    public void documentFinish(CutType cutType, Action action)
    {
        // An empty document does nothing: no init, no feed and no status query.
        if (mJobs.size() > 0)
        {
            if (!mInitialized)
            {
                initialize();
            }

            // Remembered so that a retry through recoverFromError uses the same cut.
            mCutType = cutType;
            PrinterConstantsBase ppc = new PrinterConstants();
            Typeface typeFace = ppc.getTypeFace();

            Log.d(TAG, "rendering " + mJobs.size() + " line and sending started...");
            PaxA920ProService.getInstance().getPrinter().init();

            for (Job job : mJobs)
            {
                if (job.type == Job.Type.TextLine)
                {
                    if (job.text != null)
                    {
                        // Vertical scale is the font scale × 1.3, then ×1.9 for DOUBLE or ×0.7 for
                        // HALF; with a font scale of 1.0 that gives 1.3, 2.47 and 0.91.
                        float scaleY = (float) (ppc.getFontScaleY() * 1.3);
                        if (job.height == TextHeight.DOUBLE)
                            scaleY = (float) (scaleY * 1.9);
                        else if (job.height == TextHeight.HALF)
                            scaleY = (float) (scaleY * 0.7);

                        Bitmap bm = PrinterEsc.getTextLineGraphicBitmap(job.text, typeFace, ppc.getFontSize(), scaleY);

                        // create a mutable bitmap
                        Bitmap bmpGrayscale = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                                Bitmap.Config.ARGB_8888);

                        // create a canvas where we can draw on
                        Canvas c = new Canvas(bmpGrayscale);

                        // create a paint with a black/white threshold color matrix
                        Paint paint = new Paint();
                        // Each colour channel becomes 85·(R+G+B) − 32640, which for a gray pixel
                        // is 255·(gray − 128), clamped to 0..255, while alpha passes through
                        // unchanged. So gray 128 or darker prints black, and 129 or lighter turns
                        // white.
                        float m = 85f;
                        float t = -255 * 128f;

                        float[] mat = new float[] { m, m, m, 0, t, m, m, m, 0, t, m, m, m, 0, t, 0, 0, 0, 1, 0, };

                        ColorMatrixColorFilter f = new ColorMatrixColorFilter(mat);
                        paint.setColorFilter(f);

                        // draw the text line bitmap onto the mutable bitmap
                        c.drawBitmap(bm, 0, 0, paint);

                        // Only the printer call is locked; the rendering above happens outside the
                        // lock.
                        synchronized (mPrinterLock)
                        {
                            // draw as bitmap
                            PaxA920ProService.getInstance().getPrinter().printBitmap(bmpGrayscale);
                        }
                    }
                }
                else if (job.type == Job.Type.BitmapLogo && mBitmapLogo != null)
                {
                    // Reached only when a logo is still set at finish time; a logo job whose logo
                    // was cleared after appending is skipped without notice.
                    synchronized (mPrinterLock)
                    {
                        BitmapSimple bitmapSimple = mBitmapLogo;
                        Bitmap logo = GraphicalLogoGeneric.array1bppToBitmap(bitmapSimple.widthInPixels,
                                bitmapSimple.bitmap);
                        // draw as logo
                        PaxA920ProService.getInstance().getPrinter().printBitmap(logo);
                    }
                }
                else if (job.type == Job.Type.BitmapQr)
                {
                    synchronized (mPrinterLock)
                    {
                        // A QR job prints the bitmap it was created with in documentAppendQR.
                        BitmapSimple bitmapSimple = job.bitmap;
                        Bitmap qrbitmap = GraphicalLogoGeneric.array1bppToBitmap(bitmapSimple.widthInPixels,
                                bitmapSimple.bitmap);
                        // draw as bitmap
                        PaxA920ProService.getInstance().getPrinter().printBitmap(qrbitmap);
                    }
                }
            }

            // step forward 2 lines
            PaxA920ProService.getInstance().getPrinter().step(24 * 2);
            // The 2-line step (48 units) follows the last job, and start is issued once, after all
            // jobs and the step have been passed to the printer.
            PaxA920ProService.getInstance().getPrinter().start();

            /* request status */
            GetStatus(false);
            Log.d(TAG, "rendering and sending ...finished.");
            Log.d(TAG, "printing flushed.");

            /* request status */
            Log.d(TAG, "requested status...");
            Log.d(TAG, "... mStatus: " + mStatusOk);
            // On error the jobs stay in mJobs: lines appended later go behind them, and the next
            // documentFinish or recoverFromError prints the old ones again. On success the buffer
            // is cleared, 4 more lines (96 units) are fed, which queries the status again, and the
            // cut type returns to FULL.
            if (mStatusOk)
            {
                mJobs.clear();

                /* feed receipt */
                feed(4);
                mCutType = CutType.FULL;
            }
        }
    }

    @Override
    public void documentFlush()
    {
        // A flush prints the buffered document without a cut.
        documentFinish(CutType.NONE, Action.EXECUTE);
    }

    @Override
    public void recoverFromError()
    {
        // initialize resets mStatusOk and reports the current status, and documentFinish then
        // prints the kept jobs with the cut type of the failed attempt. If the printer is still in
        // error, the print is tried anyway and the jobs stay buffered.
        initialize();
        documentFinish(mCutType, Action.EXECUTE);
    }

    @Override
    public boolean acceptsStation(String station)
    {
        // Accepts only stations "R" and "RJ". station must be non-null, because equals is called
        // on it.
        if (station.equals("R") || station.equals("RJ"))
        {
            return true;
        }
        return false;
    }

    private void GetStatus(final boolean sendStatusOk)
    {
        // Apart from Success and the three named errors, every state is reported as the generic
        // "Error".
        PaxA920Printer.PrinterStateEnum status = PaxA920ProService.getInstance().getPrinter().getStatus();
        PrinterStatusEvent ev;
        switch (status)
        {
        case Success:
            ev = new PrinterStatusEvent("OK");
            mStatusOk = true;
            break;
        case Out_Of_Paper:
            ev = new PrinterStatusEvent("Error_PaperEnd_R");
            mStatusOk = false;
            break;
        case Printer_Over_Heats:
            ev = new PrinterStatusEvent("Error_Overheat_R");
            mStatusOk = false;
            break;
        case Printer_Voltage_Low:
            ev = new PrinterStatusEvent("Error_Voltage_R");
            mStatusOk = false;
            break;
        default:
            ev = new PrinterStatusEvent("Error");
            mStatusOk = false;
            break;
        }

        // With sendStatusOk true (from initialize), an OK status is reported as well; otherwise
        // only errors reach the service.
        if (sendStatusOk || !mStatusOk) 
        {
            mService.onPrinterFeedback(ev);
        }
    }

    public int getDownloadedBitmapSignature()
    {
        // Always 0 for this printer.
        return 0;
    }

    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels)
    {
        // remove old bitmap by overwriting silently
        if (widthInPixels % 8 != 0)
        {
            // A width that is not a multiple of 8, such as 380, clears the current logo instead of
            // storing the new one; a width of 384 is accepted.
            mBitmapLogo = null;
            return;
        }

        mBitmapLogo = new BitmapSimple();
        // The caller's array is stored as given and read again at each finish that has a logo job.
        mBitmapLogo.bitmap = bitmap;
        mBitmapLogo.heightInPixels = heightInPixels;
        mBitmapLogo.widthInPixels = widthInPixels;
    }

    private boolean hasBitmap()
    {
        return (mBitmapLogo != null);
    }

    /**
     * One buffered item: a text line with its height, or a logo or QR bitmap job. Only TextLine
     * jobs use height and text, and only BitmapQr jobs use bitmap.
     */
    private static class Job
    {
        public enum Type
        {
            TextLine, BitmapLogo, BitmapQr
        }

        ;

        Type type;

        TextHeight height;

        String text;

        BitmapSimple bitmap;

        public Job(final TextHeight height, final String text)
        {
            this.type = Type.TextLine;
            this.height = height;
            this.text = text;
        }

        /**
         * Creates a bitmap job. A logo job's bitmap is read from mBitmapLogo when the document is
         * printed; a QR job's bitmap is set by documentAppendQR.
         */
        public Job(final Type type)
        {
            this.type = type;
            this.height = TextHeight.NORMAL;
            this.text = null;
        }
    }

    @Override
    public void documentStart()
    {
        //Might be called to open a connection etc.
    }
}
