/*
 * Drives the printer through the vpos Print library by drawing every queued job as a monochrome
 * image and sending it with Lib_PrnLogo. Text lines, the stored logo and QR codes queue as Job
 * entries until documentFinish draws them, calling Lib_PrnStart after every 100 images and again
 * at the end. Every library call holds mPrinterLock. GetStatus turns the printer's status code
 * into mStatusOk and a PrinterStatusEvent. A document that fails stays queued, so recoverFromError
 * can initialize again and reprint it with the saved cut type.
 */
package com.belvinia.ecroandroid.peripherals.printer.pm500;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterConstants;
import com.belvinia.ecroandroid.peripherals.printer.PrinterConstantsBase;
import com.belvinia.rs232lib.Bitmap.BitmapProcessor;
import com.belvinia.rs232lib.Peripherals.PrinterEsc;

import java.util.ArrayList;

import vpos.apipackage.Print;

public class PrinterPM500 implements Printer
{

    private static String TAG = "PrinterPM500";
    /**
     * Allowed range for setPrintingDensity, inclusive.
     */
    private static final byte MaxGreyLevel = 6;
    private static final byte MinGreyLevel = 1;
    private final PrinterServicePM500 mService;
    private Print mPrint;
    private ArrayList<Job> mJobs = new ArrayList<Job>();
    private CutType mCutType = CutType.FULL;
    /**
     * Only ever set to true, at the start of initialize.
     */
    private boolean mInitialized; // true once initialize has run
    private boolean mStatusOk = true;
    private final Object mPrinterLock = new Object();

    /**
     * Static, so every instance shares one grey level; initialize applies it again after
     * Lib_PrnInit.
     */
    private static byte m_greyLevel = 4;

    PrinterPM500(PrinterServicePM500 printServicePM500)
    {
        mService = printServicePM500;
        mPrint = new Print();
    }

    @Override
    public boolean initialize()
    {
        final String notUsed = "";
        return initialize(notUsed);
    }

    @Override
    public boolean initialize(String encodingStr)
    {
        // The method returns true even when the status check fails; the result shows up in
        // mStatusOk and in the forced event.
        mInitialized = true;
        mStatusOk = true;

        synchronized (mPrinterLock)
        {
            Log.d(TAG, "initialize started...");
            Print.Lib_PrnInit();
            Print.Lib_PrnSetGray(m_greyLevel);
            Log.d(TAG, "initialize ...finished.");
        }
        GetStatus(true);
		
        return mInitialized;
    }

    @Override
    public void setPrintingDensity(final int aIntensity) 
    {
        // Values outside 1 to 6 are dropped without notice; for example, 7 leaves the current
        // level unchanged.
        if (aIntensity < MinGreyLevel || aIntensity > MaxGreyLevel)
            return;
        
        synchronized (mPrinterLock)
        {
            m_greyLevel = (byte) aIntensity;
            Print.Lib_PrnSetGray(m_greyLevel);
        }
    }

	@Override
	public void feed(int annulleredTrans)
	{
		
		// The argument is not read; the loop below always sends six images.
		if (!mInitialized)
			initialize();

		if (!mStatusOk)
			return;


        synchronized (mPrinterLock)
        {
            Log.d(TAG, "feed started...");
            PrinterConstantsBase printConstants = new PrinterConstants();
            Bitmap bitmap = PrinterEsc.getTextLineGraphicBitmap("", printConstants.getTypeFace(),
                    printConstants.getFontSize(), printConstants.getFontScaleY());

            // Each row takes whole bytes plus a 5-byte size header. For example, a width of 384
            // and a height of 24 give 48 × 24 + 5 = 1157 bytes. The image bytes stay zero, so each
            // image prints as one blank line.
            byte[] cmd = new byte[((bitmap.getWidth() + 7) / 8) * bitmap.getHeight() + 5];
            // Width and height are written high byte first; for example, 384 gives 1 and 128.
            cmd[0] = (byte) (bitmap.getWidth() / 256);
            cmd[1] = (byte) (bitmap.getWidth() % 256);
            cmd[2] = (byte) (bitmap.getHeight() / 256);
            cmd[3] = (byte) (bitmap.getHeight() % 256);
            // always feeds six empty lines
            for (int row = 0; row < 6; row++)
            {
                int ret = Print.Lib_PrnLogo(cmd);
                // Returns before Lib_PrnStart and before checking status if the library rejects an
                // image.
                if (ret != 0)
                    return;
            }

            Print.Lib_PrnStart();

            Log.d(TAG, "feed ...finished.");
        }

        GetStatus(false);
    }

    @Override
    public void documentAppend(TextHeight textHeight, byte[] printLine)
    {
	    String printData;

	    printData = new String(printLine, DeviceSpecificsHelper.ECRO_CHARSET);
	    // Stored as decoded text; drawing waits until documentFinish, and control characters are
	    // not replaced here.
	    mJobs.add(new Job(textHeight, printData));	    
    }

    @Override
    public void documentStart()
    {

    }

    public void documentAppendBitmap()
    {
        // A logo job is queued only if a logo is set at this point; documentFinish also skips it
        // if the logo has been cleared since.
        if (hasBitmap())
            mJobs.add(new Job(Job.Type.BitmapLogo));
    }

     public void documentAppendQR(final String qrCodeDataStr)
     {
         // The QR code is drawn as a 192 × 192 pixel square.
         final int sizeInPixels = 192;

         Bitmap qrBitmap = QrBitmapGenerator.generateQrBitmap(qrCodeDataStr, sizeInPixels, sizeInPixels);

         // Each QR job keeps its own image, so several QR jobs in one document each print their
         // own code.
         BitmapSimple bitmapQr = GraphicalLogoGeneric.toBitmapSimple(qrBitmap, sizeInPixels, sizeInPixels);

         Job qrJob = new Job(Job.Type.BitmapQr);
         qrJob.bitmap = bitmapQr;
         mJobs.add(qrJob);
     }

    @Override
    public void documentFinish(CutType cutType, Action action)
    {
        if (mJobs.size() > 0)
        {
            if (!mInitialized)
                initialize();

            // Read only by recoverFromError; the cut type does not change how this document
            // prints.
            mCutType = cutType;

            // Sends an error event before printing starts, but the jobs are sent even if the
            // status is not OK.
            GetStatus(false);

            PrinterConstantsBase printConstants = new PrinterConstants();

            Typeface typeFace = printConstants.getTypeFace();

            int upCount = 0;
            Log.d(TAG, "rendering " + mJobs.size() + " line and sending started...");
            for (Job job : mJobs)
            {
                if (job.type == Job.Type.TextLine)
                {
                    if (job.text != null) {

                        float heightMult = printConstants.getFontScaleY();
                        // Scales the font's vertical factor; for example, a base of 1.0 becomes
                        // 2.4 for DOUBLE and 0.7 for HALF.
                        if (job.height == TextHeight.DOUBLE)
                            heightMult *= 2.4;
                        else if (job.height == TextHeight.HALF)
                            heightMult *= 0.7;

                        Bitmap bmp = PrinterEsc.getTextLineGraphicBitmap(job.text, typeFace,
                                printConstants.getFontSize(), heightMult);

                     Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                     Canvas canvas = new Canvas(bitmap);
                     Paint paint = new Paint();
                     // high-contrast grey scale to get a clean black and white image
                     ColorMatrixColorFilter f = new ColorMatrixColorFilter(new float[] //
                             { //
                                     0x55, 0x55, 0x55, 0, -128 * 255, //
                                     0x55, 0x55, 0x55, 0, -128 * 255, //
                                     0x55, 0x55, 0x55, 0, -128 * 255, //
                                     0, 0, 0, 0x01, 0 //
                             });

                 	paint.setColorFilter(f);
                	canvas.drawBitmap(bmp, 0, 0, paint);                
                        
                        synchronized (mPrinterLock)
                        {
                            // Header fields come from bmp; the filtered copy has the same size, so
                            // they describe the data that follows.
                            byte[] cmd = BitmapProcessor.Bitmap(bitmap);
                            byte[] cmd2 = new byte[cmd.length + 5];
                            cmd2[0] = (byte) (bmp.getWidth() / 256);
                            cmd2[1] = (byte) (bmp.getWidth() % 256);
                            cmd2[2] = (byte) (bmp.getHeight() / 256);
                            cmd2[3] = (byte) (bmp.getHeight() % 256);
                            System.arraycopy(cmd, 0, cmd2, 5, cmd.length);
                            int ret = Print.Lib_PrnLogo(cmd2);
                            // A rejected image ends the method at once, without Lib_PrnStart for
                            // the images already sent, and leaves every job queued for a later
                            // reprint.
                            if (ret != 0)
                                return;
                            upCount++;
                            
                            // Starts printing after every 100 images, so with 250 images
                            // Lib_PrnStart runs after image 100, after image 200 and once more
                            // after the loop.
                            if (upCount >= 100)
                            {
                            	Print.Lib_PrnStart();
                            	upCount = 0;
                            }
                        }
                    }								
                }
                else if (job.type == Job.Type.BitmapLogo && mBitmapLogo != null)
                {
                    synchronized (mPrinterLock)
                    {
                        // Uses the logo stored when the document is drawn, not the one present
                        // when the job was queued.
                        byte[] cmd = Convert.reverseBitOrderInBytes(mBitmapLogo.bitmap);
                        byte[] cmd2 = new byte[cmd.length + 5];
                        cmd2[0] = (byte) (mBitmapLogo.widthInPixels / 256);
                        cmd2[1] = (byte) (mBitmapLogo.widthInPixels % 256);
                        cmd2[2] = (byte) (mBitmapLogo.heightInPixels / 256);
                        cmd2[3] = (byte) (mBitmapLogo.heightInPixels % 256);
                        System.arraycopy(cmd, 0, cmd2, 5, cmd.length);
                        int ret = Print.Lib_PrnLogo(cmd2);
                        if (ret != 0)
                            return;
                        upCount++;

                        if (upCount >= 100)
                        {
                        	Print.Lib_PrnStart();
                        	upCount = 0;
                        }

                    }
                }
                else if (job.type == Job.Type.BitmapQr)
                {
                    synchronized (mPrinterLock)
                    {
                        byte[] cmd = Convert.reverseBitOrderInBytes(job.bitmap.bitmap);
                        byte[] cmd2 = new byte[cmd.length + 5];
                        cmd2[0] = (byte) (job.bitmap.widthInPixels / 256);
                        cmd2[1] = (byte) (job.bitmap.widthInPixels % 256);
                        cmd2[2] = (byte) (job.bitmap.heightInPixels / 256);
                        cmd2[3] = (byte) (job.bitmap.heightInPixels % 256);
                        System.arraycopy(cmd, 0, cmd2, 5, cmd.length);
                        int ret = Print.Lib_PrnLogo(cmd2);
                        if (ret != 0)
                            return;

                        upCount++;

                        if (upCount >= 100)
                        {
                        	Print.Lib_PrnStart();
                        	upCount = 0;
                        }
                    }
                }
            }
            Log.d(TAG, "rendering and sending ...finished.");

            Log.d(TAG, "printing flushed.");
            
            if (upCount > 0)
            	Print.Lib_PrnStart();
            
            Log.d(TAG, "requested status...");
            GetStatus(false);
            Log.d(TAG, "... mStatus: " + mStatusOk);

            // Jobs are cleared only on success, so a failed document can be sent again by
            // recoverFromError.
            if (mStatusOk)
            {
                mJobs.clear();

                // The argument has no effect; feed sends six blank lines.
                feed(5);
                mCutType = CutType.FULL;
            }
        }
    }

    @Override
    public void documentFlush()
    {
        documentFinish(CutType.NONE, Action.EXECUTE);
    }

    @Override
    public void recoverFromError()
    {
        // reinitialize before printing the pending document again
        initialize();
        documentFinish(mCutType, Action.EXECUTE);
    }
    
    @Override
    public void getCashDrawerStatus() {
    }

    @Override
    public void openDrawer(int paramInfo) {
    }

    @Override
    public boolean acceptsStation(String station) {
        return station.equals("R") || station.equals("RJ");
    }

    /**
     * Always returns 0; the signature passed to setBitmap is not stored.
     */
    public int getDownloadedBitmapSignature() {
        // Dummy.
        return 0;
    }

    /**
     * Bitmap jobs carry no text and NORMAL height. A QR job carries its own image; a logo job's
     * image comes from mBitmapLogo at print time.
     */
    private static class Job
    {
        public enum Type {TextLine, BitmapLogo, BitmapQr}

        Type type;
        TextHeight height;
        String text;
        BitmapSimple bitmap;

        public Job(TextHeight textHeight, String printLine)
        {
            type = Type.TextLine;
            height = textHeight;
            text = printLine;
        }

        public Job(Type aType)
        {
            type = aType;
            height = TextHeight.NORMAL;
            text = null;
        }
    }

    /**
     * Codes -4002 and 3 report paper end, 2 reports head up, 0 is OK, and any other code is a
     * generic error. The event is sent after the lock is released.
     */
    private void GetStatus(final boolean forceSendStatus)
    {
        PrinterStatusEvent status;
        synchronized (mPrinterLock)
        {
            int rc = Print.Lib_PrnCheckStatus();

            switch (rc)
            {
                case -4002:
                case 3:
                    status = new PrinterStatusEvent("Error_PaperEnd_R");
                    mStatusOk = false;
                    break;

                case 2:
                    status = new PrinterStatusEvent("Error_HeadUp_R");
                    mStatusOk = false;
                    break;

                case 0:
                    status = new PrinterStatusEvent("OK");
                    mStatusOk = true;
                    break;

                default:
                    status = new PrinterStatusEvent("Error");
                    mStatusOk = false;
                    break;
            }
        }

        if (forceSendStatus || !mStatusOk) // notify on errors, or on OK only when forced
            mService.onPrinterFeedback(status);
    }


    private BitmapSimple mBitmapLogo = null;

    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature)
    {
        // Width must be a multiple of 8 pixels. If not - decline it.
        if (widthInPixels % 8 != 0)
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
}
