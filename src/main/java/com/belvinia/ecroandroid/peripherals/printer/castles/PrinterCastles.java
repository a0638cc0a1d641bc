/*
 * Prints receipts on a CTOS CtPrint device by drawing buffered text lines onto a page.
 * documentAppend measures each line with a shared Paint, then documentFinish sizes the page from
 * the tallest line and the line count, draws every line and prints. The buffer is cleared and
 * paper fed only when the device reports OK afterwards. GetStatus maps device status codes to
 * PrinterStatusEvent values and sends errors, and OK on request, to the service.
 */
package com.belvinia.ecroandroid.peripherals.printer.castles;

import CTOS.CtPrint;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;

import java.util.ArrayList;

public class PrinterCastles implements Printer {
    static final String TAG = "PrinterCastles";

    CtPrint mCtPrint;

    Paint mPaint;

    private final PrinterServiceCastles mService;

    private boolean mInitialized;

    int mCurrentX = 0;
    int mCurrentY = 0;
    /**
     * Serves both as the text size for drawing and as the feed distance per line.
     */
    int mFontSize = 20;

    String mFontFamilyName = "monospace";
    Typeface mTypeFace = Typeface.create(mFontFamilyName, Typeface.NORMAL);

    ArrayList<PrintLine> lines = new ArrayList<>();
    private Printer.CutType mCutType = Printer.CutType.FULL;

    private boolean mStatusOk = true;

    public PrinterCastles(PrinterServiceCastles service) {
        mService = service;

        mCtPrint = new CtPrint();

        mPaint = new Paint();
        mPaint.setTypeface(mTypeFace);
        mPaint.setFakeBoldText(false);
        mPaint.setTextSkewX(0);
        mPaint.setUnderlineText(false);
        mPaint.setStrikeThruText(false);
        mPaint.setColor(0xFF000000);
        mPaint.setTextSize(mFontSize);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    public boolean initialize() {
        return initialize("");
    }

    @Override
    public boolean initialize(String encodingStr) {
        // Always returns true; it sets heat level and work time and always reports the current
        // status.
        mInitialized = true;
        mStatusOk = true;

        mCtPrint.setHeatLevel(2);
        mCtPrint.setWorkTime(2000, 3000);
        GetStatus(true);

        return mInitialized;
    }

    @Override
    public void feed(int textLineCount) {
        // Rolls textLineCount times the font size, e.g. feed(5) rolls 100, and only when the last
        // status was OK.
        if (!mInitialized)
            initialize();
        if (mStatusOk) {
            mCtPrint.roll(textLineCount * mFontSize);
            GetStatus(false);
        }
    }

    @Override
    public void documentAppend(Printer.TextHeight texthight, byte[] printLine) {
        String s = new String(printLine, DeviceSpecificsHelper.ECRO_CHARSET);
        Rect bounds = new Rect();
        // Bounds use mPaint's fixed size 20, and texthight is ignored, so every line prints the
        // same size.
        mPaint.getTextBounds(s, 0, s.length(), bounds);
        lines.add(new PrintLine(s, bounds));
    }

    @Override
    public void documentFlush() {
        // A flush prints the buffered lines immediately with no cut.
        documentFinish(Printer.CutType.NONE, Printer.Action.EXECUTE);
    }

    @Override
    public void documentFinish(Printer.CutType cutType, Printer.Action actionAfterCommand) {
        // An empty buffer returns before touching the printer, so the stored cut type is left
        // unchanged.
        if (lines.size() <= 0)
            return;
        mCurrentX = 0;
        mCurrentY = 0;
        if (!mInitialized)
            initialize();
        mCutType = cutType;
        GetStatus(false);
        int stepY = getStepY();
        int height = getPageHeight(stepY);
        mCtPrint.initPage(height);

        for (PrintLine line : lines) {
            // Each baseline sits one step below the previous one, starting one step from the top
            // so the first line is not clipped.
            mCtPrint.drawText(mCurrentX, mCurrentY + stepY, line.text, mFontSize, mFontFamilyName);
            mCurrentY += stepY;
        }
        mCtPrint.printPage();
        GetStatus(false);
        // On error the lines stay buffered, so recoverFromError prints the same page again.
        if (mStatusOk) {
            lines.clear();
            feed(5);
            mCutType = Printer.CutType.FULL;
        }
    }

    @Override
    public void recoverFromError() {
        initialize();
        // Reinitializing resets mStatusOk to true and rereads the device status before the reprint
        // with the saved cut type.
        documentFinish(mCutType, Printer.Action.EXECUTE);
    }

    @Override
    public boolean acceptsStation(String stationId) {
        return stationId.equals("R") || stationId.equals("RJ");
    }

    @Override
    public void openDrawer(int timeInMS) {

    }

    @Override
    public void getCashDrawerStatus() {

    }

    private void GetStatus(final boolean sendStatusOk) {
        PrinterStatusEvent printer_status;

        int error = mCtPrint.status();
        // Status 0 is OK, 2 and 3 map to named head-up and paper-end errors, and any other code is
        // a generic error.
        switch (error) {
            case 3:
                printer_status = new PrinterStatusEvent("Error_PaperEnd_R");
                mStatusOk = false;
                break;
            case 0:
                printer_status = new PrinterStatusEvent("OK");
                mStatusOk = true;
                break;
            case 2:
                printer_status = new PrinterStatusEvent("Error_HeadUp_R");
                mStatusOk = false;
                break;
            default:
                printer_status = new PrinterStatusEvent("Error");
                mStatusOk = false;
                break;
        }

        if (sendStatusOk || mStatusOk == false) {
            mService.onPrinterFeedback(printer_status);
        }
    }

    private int getPageHeight(int stepY) {
        // Height is about 1.25 times the text height, rounded up to a multiple of 40: 10 lines
        // with step 20 give 10*20*1.25*0.025 = 6.25, ceil 7, so 280.
        double height = 40 * Math.ceil(lines.size() * stepY * 1.25 * 0.025);
        return (int) Math.round(height);
    }

    private int getStepY() {
        int height = 0;
        // The step is the tallest measured line; if every line is empty it is 0, giving page
        // height 0.
        for (PrintLine line : lines) {
            if (line.bounds.height() > height)
                height = line.bounds.height();
        }
        return height;
    }

    @Override
    public void documentStart() {

    }

    @Override
    public void setPrintingDensity(int printingDensity) {
        // Density not set
    }

}
