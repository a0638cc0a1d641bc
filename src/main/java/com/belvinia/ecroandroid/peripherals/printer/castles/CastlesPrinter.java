/*
 * Printer for the Castles SDK. It buffers each text line with its measured bounds and draws the
 * whole buffer onto an SDK canvas when cut runs. The first reset, feed or cut starts a session
 * through printText, which sets ok and reports status. After printing, the SDK state is mapped to
 * a PrinterInputEvent. On an error the lines stay buffered, so finish can print them again. The ok
 * flag set by reportStatus controls feeding and whether the buffer is cleared.
 */
package com.belvinia.ecroandroid.peripherals.printer.castles;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.belvinia.ecroandroid.ecroservice.ni.events.PrinterInputEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;

import java.util.ArrayList;

/**
 * Printing on castles is drawing over a canvas.
 * Text lines are buffered until cut() draws them onto the canvas and prints it.
 */
public class CastlesPrinter implements Printer {
    static final String TAG = "PrinterCastles";

    app.device.Printer sdk;
    Paint paint;

    //--- drawing position
    int x = 0;
    int y = 0;
    int fontSize = 20;
    String fontFamily = "monospace";
    Typeface tf = Typeface.create(fontFamily, Typeface.NORMAL);
    /**
     * Filled by sendCommand and emptied only after a print whose status read comes back OK.
     */
    ArrayList<TextLine> lines = new ArrayList<TextLine>();
    private final PrinterServiceCastles service;

    public CastlesPrinter(PrinterServiceCastles printerServiceCastles) {
        this.service = printerServiceCastles;
        sdk = new app.device.Printer();
        paint = new Paint();
        paint.setTypeface(tf);
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);
        paint.setUnderlineText(false);
        paint.setStrikeThruText(false);
        paint.setColor(0xff000000);
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * False until the first reset; cut and feedLines start a session lazily while it is still
     * false.
     */
    private boolean started;

    @Override
    public void reset() {
        printText("");
    }

    /**
     * Result of the last status read. False keeps the buffered lines and makes feedLines do
     * nothing.
     */
    boolean ok = true;

    private int computeHeight(int lineHeight) {
        // Rounds up to a multiple of 40 and leaves room beyond the lines. For 10 lines of height
        // 20: 10*20*1.25*0.025 = 6.25, ceil gives 7, and 7*40 = 280.
        double maxHeight = Math.ceil(lines.size() * lineHeight * 1.25 * 0.025);
        return (int) Math.round(maxHeight * 40);
    }

    private void reportStatus(boolean sendOkAlso) {
        PrinterInputEvent message;
        int status = sdk.getState();
        // State 0 is OK and states 2 and 3 map to the named errors. States 1 and 4, and any other
        // value, give a plain Error.
        switch (status) {
            default:
            case 1:
            case 4:
                message = new PrinterInputEvent("Error");
                ok = false;
                break;
            case 0:
                message = new PrinterInputEvent("OK");
                ok = true;
                break;
            case 2:
                message = new PrinterInputEvent("Error_HeadUp_R");
                ok = false;
                break;
            case 3:
                message = new PrinterInputEvent("Error_PaperEnd_R");
                ok = false;
                break;
        }
        // Errors are always sent to the ECR; OK is sent only when sendOkAlso is set.
        if (sendOkAlso || !ok)
            service.sendMessage(message);
    }

    @Override
    public void open() {
    }

    @Override
    public void cancel() {
        cut(CutMode.NONE, PrintTiming.EXECUTE);
    }

    @Override
    public void cut(CutMode mode, PrintTiming timing) {
        // With an empty buffer nothing is drawn, reported or fed, and cutMode is left unchanged.
        if (lines.size() <= 0)
            return;
        x = 0;
        y = 0;

        if (!started)
            reset();

        cutMode = mode;

        reportStatus(false);

        // Every line uses the tallest line's height, so line n (counting from 0) has its baseline
        // at (n+1)*lineHeight.
        int lineHeight = maxLineHeight();
        int maxHeight = computeHeight(lineHeight);

        sdk.prepareCanvas(maxHeight);

        for (TextLine textLine : lines) {
            sdk.drawText(x, y + lineHeight, textLine.text, fontSize, fontFamily);
            y += lineHeight;
        }

        sdk.print();
        reportStatus(false);
        // On failure the buffer and the stored cutMode are kept, so a later finish prints the same
        // lines again.
        if (!ok)
            return;
        lines.clear();
        feedLines(5);
        cutMode = CutMode.FULL;
    }

    private int maxLineHeight() {
        int height = 0;
        for (TextLine textLine : lines) {
            if (textLine.bounds.height() > height)
                height = textLine.bounds.height();
        }
        return height;
    }

    @Override
    public void finish() {
        reset();
        // Uses the mode stored by the last cut; that mode stays set when the cut failed.
        cut(cutMode, PrintTiming.EXECUTE);
    }

    @Override
    public void release() {
    }

    @Override
    public void feedLines(int moveLines) {
        if (!started)
            reset();
        if (!ok) return;
        // The SDK gets lines times font size, so 5 lines at size 20 gives 100.
        sdk.queryParam(moveLines * fontSize);
        reportStatus(false);
    }

    @Override
    public void sendCommand(FontScale font, byte[] commandBuffer) {

        // The bytes are decoded with the ECRO charset and measured with the monospace paint.
        // Nothing reaches the device until cut.
        String text = new String(commandBuffer, DeviceSpecificsHelper.ECRO_CHARSET);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        lines.add(new TextLine(text, bounds));
    }

    private CutMode cutMode = CutMode.FULL;

    @Override
    public void printText(String text) {
        // The text argument is not printed. The call only marks the session started, assumes ok,
        // and reports status even when it is OK.
        started = true;
        ok = true;
        sdk.feed(2);
        sdk.moveTo(2000, 3000);
        reportStatus(true);
    }

    @Override
    public void setDensity(int densityValue) {
    }

    @Override
    public boolean isFeatureSupported(String featureName) {
        // Only R and RJ are accepted; a null name throws NullPointerException.
        return featureName.equals("R") || featureName.equals("RJ");
    }
}
