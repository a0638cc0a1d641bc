/*
 * Drives a SunMi P3 receipt printer through the printerx SDK. initialize requests the default
 * printer asynchronously and waits on mSyncToken until the listener stores it or the request
 * fails, then queries status. The documentAppend methods queue text, logo and QR entries as Job
 * objects, and documentFinish replays the queue through a LineApi under mPrinterLock before adding
 * a trailing feed. The queue is cleared only when the printer then reports READY, so
 * recoverFromError can reprint it. Printer status and drawer state are reported to the owning
 * service as events.
 */
package com.belvinia.ecroandroid.peripherals.printer.sunmi_p3;

import android.graphics.Bitmap;
import android.util.Log;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.CashDrawerStatusEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.api.LineApi;
import com.sunmi.printerx.enums.Align;
import com.sunmi.printerx.enums.DividingLine;
import com.sunmi.printerx.enums.Status;
import com.sunmi.printerx.style.BitmapStyle;
import com.sunmi.printerx.style.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Specific Printer implementation for SunMi P3
 */

public class PrinterSunMi_P3 implements Printer
{
    /**
     * Set by the SDK callback in initPrinter and null before then; every printing, status and
     * drawer call dereferences it, so initialize must succeed first.
     */
    public PrinterSdk.Printer mPrinter;
    /**
     * Monitor for the initialization handshake between the SDK callback and the waiting initialize
     * call.
     */
    private final Object mSyncToken = new Object();
    /**
     * Pending document entries, kept across documentFinish when the printer is not READY
     * afterwards.
     */
    private ArrayList<Job> mJobs = new ArrayList<>();
    /**
     * Once set by onDefPrinter this stays true for the object's lifetime.
     */
    private boolean mInitialized = false;
    private boolean mInitFailed = false;
    private final PrinterServiceSunMi_P3 mService;
    private String mEncodingStr = "windows-1252";
    private static String TAG = "PrinterSunMi_P3";
    /**
     * Serializes SDK line calls made by feed and by each job in documentFinish.
     */
    private final Object mPrinterLock = new Object();

    /**
     * Logo stored by setBitmap; null when none was given or its width was rejected.
     */
    private BitmapSimple mBitmapLogo = null;

    PrinterSunMi_P3(PrinterServiceSunMi_P3 service)
    {
        this.mService = service;
    }

    private void initPrinter()
    {
        // Cleared first so a repeated initialize waits again instead of seeing an earlier failure.
        mInitFailed = false;
        try
        {
            PrinterSdk.getInstance().getPrinter(GlobalContextHelper.getContext(), new PrinterSdk.PrinterListen()
            {
                @Override
                public void onDefPrinter(PrinterSdk.Printer printer)
                {
                    synchronized (mSyncToken)
                    {
                        mInitialized = true;
                        mPrinter = printer;
                        // Wakes the wait loop in initialize once the printer reference is stored.
                        mSyncToken.notify();
                    }
                }

                @Override
                public void onPrinters(List<PrinterSdk.Printer> printers)
                {

                }
            });
        } catch (SdkException e)
        {
            e.printStackTrace();
            // Lets initialize leave its wait loop and return false.
            mInitFailed = true;
        }
    }

    public void close()
    {
        PrinterSdk.getInstance().destroy();
    }

    @Override
    public boolean initialize()
    {
        // Uses windows-1257 as the default, replacing the windows-1252 value the field starts
        // with.
        return initialize("windows-1257");
    }

    @Override
    public boolean initialize(final String encodingStr)
    {
        mEncodingStr = encodingStr;

        initPrinter();

        try
        {
            synchronized (mSyncToken)
            {
                // Blocks until onDefPrinter has stored the printer or the SDK request failed; an
                // interrupt is rethrown unchecked.
                while (!mInitialized && !mInitFailed)
                    mSyncToken.wait();
            }
        } catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }

        // Passes true so a READY printer also reports an "OK" event to the service.
        if (mInitialized)
            return checkStatus(true);
        else
            return false;
    }

    @Override
    public void feed(int lines)
    {
        synchronized (mPrinterLock)
        {
            Log.d(TAG, "feed started...");
            try
            {
                LineApi lineApi = mPrinter.lineApi();
                // Feeds by printing an empty dividing line of the requested height, then autoOut
                // outputs the buffered content.
                lineApi.printDividingLine(DividingLine.EMPTY, lines);
                lineApi.autoOut();
            }
            catch (SdkException e)
            {
                throw new RuntimeException(e);
            }
            // Passes false, so only error states are reported after a feed.
            checkStatus(false);
            Log.d(TAG, "feed ...finished.");
        }
    }

    @Override
    public void documentStart()
    {
    }

    @Override
    public void documentAppend(final TextHeight textHeight, final byte[] text)
    {
        // Bytes are decoded with DeviceSpecificsHelper.ECRO_CHARSET; the resulting string is read
        // char by char in addLineToPrinterApi when printed.
        mJobs.add(new Job(textHeight, new String(text, DeviceSpecificsHelper.ECRO_CHARSET)));
    }

    public void documentAppendBitmap()
    {
        // Adds nothing when no logo is set; the job carries no image, so documentFinish prints
        // whatever logo is stored at print time.
        if (hasBitmap())
            mJobs.add(new Job(Job.Type.BitmapLogo));
    }

    public void documentAppendQR(final String qrCodeDataStr)
    {
        // Each queued BitmapQr job keeps its own bitmap, so several QR jobs in one document each
        // print their own code.
        int size = 192;

        // Generates a 192 by 192 pixel QR image and converts it to a BitmapSimple of the same
        // size.
        BitmapSimple bitmapQr = GraphicalLogoGeneric.toBitmapSimple(QrBitmapGenerator.generateQrBitmap(qrCodeDataStr, size, size), size, size);
        Job qrJob = new Job(Job.Type.BitmapQr);
        qrJob.bitmap = bitmapQr;
        mJobs.add(qrJob);
    }

    @Override
    public void documentFinish(final CutType cutType, final Action action)
    {
        // An empty queue prints nothing and skips the status check.
        if (mJobs.size() > 0)
        {
            // Holds the last LineApi obtained; stays null if no job reached the printer, which
            // skips the trailing feed.
            LineApi lineApi = null;
            for (Job job : mJobs)
            {
                switch (job.type)
                {
                    case TextLine:
                        if (job.text != null)
                        {
                            String line = job.text;

                            synchronized (mPrinterLock)
                            {
                                try
                                {
                                    lineApi = mPrinter.lineApi();
                                    
                                    // An SdkException on a text line is rethrown unchecked, ending
                                    // the loop with the whole queue still pending.
                                    addLineToPrinterApi(line,lineApi);
                                }
                                catch (SdkException e)
                                {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                        break;

                    case BitmapLogo:
                        // A logo job queued before setBitmap rejected or cleared the logo is
                        // skipped here.
                        if (mBitmapLogo == null)
                            break;
                        synchronized (mPrinterLock)
                        {
                            // Rebuilds an Android Bitmap from the stored array and width, then
                            // prints it centered at its stored size; SDK errors are only logged
                            // and the loop continues.
                            Bitmap logo = GraphicalLogoGeneric.array1bppToBitmap(mBitmapLogo.widthInPixels, mBitmapLogo.bitmap);
                            try
                            {
                                lineApi = mPrinter.lineApi();
                                lineApi.printBitmap(logo, BitmapStyle.getStyle().setAlign(Align.CENTER).setWidth(mBitmapLogo.widthInPixels).setHeight(mBitmapLogo.heightInPixels));
                            } catch (SdkException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case BitmapQr:
                        synchronized (mPrinterLock)
                        {
                            // Uses the job's own QR bitmap, set in documentAppendQR, rather than
                            // the shared logo.
                            Bitmap qr = GraphicalLogoGeneric.array1bppToBitmap(job.bitmap.widthInPixels, job.bitmap.bitmap);
                            try
                            {
                                lineApi = mPrinter.lineApi();
                                lineApi.printBitmap(qr, BitmapStyle.getStyle().setAlign(Align.CENTER).setWidth(job.bitmap.widthInPixels).setHeight(job.bitmap.heightInPixels));
                            } catch (SdkException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
            }

            if(lineApi != null )
            {
                try
                {
                    // Ends the document with a newline and a 40-unit empty dividing line before
                    // autoOut outputs everything.
                    lineApi.addText("\n", TextStyle.getStyle());
                    lineApi.printDividingLine(DividingLine.EMPTY, 40);
                    lineApi.autoOut();
                }
                catch (SdkException e)
                {
                    throw new RuntimeException(e);
                }
            }

            // When the status is not READY the queue is kept, so a later documentFinish reprints
            // every queued job from the start, including lines already printed.
            boolean printerNoErrors = checkStatus(false);
            if (printerNoErrors)
                mJobs.clear();
        }
    }

    @Override
    public void documentFlush()
    {
        documentFinish(CutType.NONE, Printer.Action.EXECUTE);
    }

    @Override
    public void recoverFromError()
    {
        // Reports the current status, OK included, and reprints the pending queue only when the
        // printer is READY again.
        if (checkStatus(true))
            documentFinish(CutType.NONE, Printer.Action.EXECUTE); //try to finish if error has been corrected...
    }

    @Override
    public void openDrawer(final int drawerNumber)
    {
        //Skipped on SunMi P2 SE compatible models
        if (!DeviceSpecificsHelper.isModelSunMi_P2_SECompatible())
        {
            try
            {
                mPrinter.cashDrawerApi().open(null);
            } catch (SdkException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getCashDrawerStatus()
    {
        //Skipped on SunMi P2 SE compatible models
        if (!DeviceSpecificsHelper.isModelSunMi_P2_SECompatible())
        {
            // Stays false when the SDK call throws, so a failed query reports Closed, or Open if
            // the status is inverted.
            boolean drawerOpen = false;

            try
            {
                drawerOpen = mPrinter.cashDrawerApi().isOpen();
            } catch (SdkException e)
            {
                e.printStackTrace();
            }

            // Lets the drawer configuration flip the sensor reading, for example a raw true is
            // reported as Closed.
            if(inverseDrawerOpenStatus())
                drawerOpen = !drawerOpen;

            CashDrawerStatusEvent statusEvent = drawerOpen ? new CashDrawerStatusEvent("Open") :
                    new CashDrawerStatusEvent("Closed");
            mService.onCashDrawerFeedback(statusEvent);

            Log.d("CashDrawerStatus", drawerOpen ? "Drawer opened" : "Drawer closed");
        }
    }

    protected boolean inverseDrawerOpenStatus()
    {
        boolean inverseOpenStatus = false;

        PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        // Looks up the internal drawer configured at index 0; the result is false when no config
        // exists or its comConfig is not a DrawerConfig.
        DeviceConfig deviceConfig = model.getDeviceConfig(new DeviceDescriptorEcro(0, DeviceDescriptorEcro.Type.DEVICE_DRAWER_INTERNAL, "DeviceDrawer"));

        if (deviceConfig != null)
        {
            ComConfig config = deviceConfig.comConfig;
            if(config instanceof DrawerConfig)
                inverseOpenStatus = ((DrawerConfig)config).InverseDrawerOpenStatus;
        }
        return inverseOpenStatus;
    }

    @Override
    public boolean acceptsStation(final String station)
    {
        // Only the "R" and "RJ" station codes are accepted; any other string returns false.
        return station.equals("R") || station.equals("RJ");
    }

    @Override
    public void setPrintingDensity(final int printingDensity)
    {

    }

    public int getDownloadedBitmapSignature()
    {
        // Returns 0 whatever signature was passed to setBitmap.
        return 0;
    }

    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature)
    {
        // For example width 384 is stored, while width 100 clears any previously stored logo so no
        // logo prints.
        if (widthInPixels % 8 != 0) //logo width must be a multiple of 8
        {
            mBitmapLogo = null;
            return;
        }

        mBitmapLogo = new BitmapSimple();
        mBitmapLogo.bitmap = bitmap;
        mBitmapLogo.heightInPixels = heightInPixels;
        mBitmapLogo.widthInPixels = widthInPixels;
    }

    private boolean hasBitmap()
    {
        return mBitmapLogo != null;
    }

    //Adds the line char by char; a 0x1F marker makes the following char double width
    protected void addLineToPrinterApi(String line, LineApi lineApi) throws SdkException
    {
        // Applies to one character only and is reset after it, so two markers in a row act like
        // one and a marker at the end of the line has no effect.
        boolean marked_double_width = false;

        for (int idx = 0; idx < line.length(); idx++)
        {
            char c = line.charAt(idx);
            switch(c)
            {
                case 31: //marker for a double char width
                {
                    marked_double_width = true;
                    break;
                }
                default:
                {
                    if(marked_double_width)
                    {
                        // Each character goes out in its own addText call at text size 24, with
                        // width ratio 1 for a marked char and 0 otherwise.
                        lineApi.addText(String.valueOf(c), TextStyle.getStyle().setTextSize(24).setTextWidthRatio(1) );
                        marked_double_width = false;
                    }
                    else
                    {
                        lineApi.addText(String.valueOf(c), TextStyle.getStyle().setTextSize(24).setTextWidthRatio(0) );
                    }
                    break;
                }
            }

        }
    }

    /**
     * Maps the SDK status to an event and returns true only for READY; sendStatusOk decides
     * whether READY is reported too.
     */
    private boolean checkStatus(boolean sendStatusOk)
    {
        try
        {
            Status status = mPrinter.queryApi().getStatus();
            PrinterStatusEvent event;
            boolean statusOK = false;

            switch (status)
            {
                case READY:
                    event = new PrinterStatusEvent("OK");
                    statusOK = true;
                    break;

                case ERR_PRINTER_HOT:
                    event = new PrinterStatusEvent("Error_Overheat_R");
                    break;

                // All three paper faults are reported the same way, as paper end.
                case ERR_PAPER_OUT:
                case ERR_PAPER_JAM:
                case ERR_PAPER_MISMATCH:
                    event = new PrinterStatusEvent("Error_PaperEnd_R");
                    break;

                case OFFLINE:
                    event = new PrinterStatusEvent("Error_Disconnect_R");
                    break;

                default:
                    event = new PrinterStatusEvent("Error");
                    break;
            }

            // Errors are always reported; for example ERR_PAPER_JAM sends "Error_PaperEnd_R" and
            // returns false, while READY with sendStatusOk false sends nothing.
            if (sendStatusOk || !statusOK)
                mService.onPrinterFeedback(event);

            return statusOK;

        }
        catch (SdkException e)
        {
            // An SdkException from the status query is rethrown unchecked, so callers such as
            // initialize and documentFinish propagate it.
            throw new RuntimeException(e);
        }
    }

    /**
     * One queued document entry; text is set only for TextLine jobs, bitmap only for BitmapQr jobs.
     */
    private static class Job
    {
        public enum Type
        {
            TextLine,
            BitmapLogo,
            BitmapQr;
        }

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
         * Used for logo and QR jobs; a QR job gets its bitmap assigned after construction.
         */
        public Job(final Type type)
        {
            this.type = type;
            // Non-text jobs default to NORMAL height since they carry no text.
            this.height = TextHeight.NORMAL;
            this.text = null;
        }
    }
}
