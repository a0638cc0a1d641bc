/*
 * Buffers receipt lines as HTML and prints them through the PsdkService print service.
 * documentAppend escapes plain text into styled paragraphs and routes each line to one of three
 * buffers, switching buffer when a line starts with an HTML doctype or closing html tag.
 * documentFinish prints, in order, the logo bitmap, the wrapped main lines, the raw HTML block,
 * the wrapped footer and the QR bitmap, reading printer state after each step and returning on
 * error. Buffers and flags are reset only after every step succeeds, so recoverFromError can rerun
 * the whole sequence. setBitmap and documentAppendQR must be called before documentFinish for
 * images to print.
 */
package com.belvinia.ecroandroid.peripherals.printer.T650P;

import android.graphics.Bitmap;
import android.util.Log;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.psdk.PsdkService;

public class PrinterT650P implements Printer {
    private final PrinterServiceT650P mService;
    private static String TAG = "PrinterT650P";

    private Printer.CutType mCutType = Printer.CutType.FULL;
    private boolean mStatusOk = true;
    private boolean mInitialized = false;

    /**
     * Chooses which buffer documentAppend fills: main text, raw HTML passed through, or text after
     * the closing html tag.
     */
    private enum documentLineState {State_process_lines, State_process_html_lines, State_process_footer_lines}

    /**
     * Escaped and wrapped text received before any doctype line.
     */
    private StringBuilder lines = new StringBuilder();
    /**
     * Raw HTML from the doctype line through the closing tag, printed without extra wrapping.
     */
    private StringBuilder linesHtml = new StringBuilder();
    private StringBuilder linesFooter = new StringBuilder();


    /**
     * Set by the append calls and cleared only at the end of a fully successful documentFinish.
     */
    private boolean mLogoBitmapAppended = false;
    private boolean mQrBitmapAppended = false;

    private documentLineState state = documentLineState.State_process_lines;

    private BitmapSimple mLogoBitmap = null;
    private BitmapSimple mQrBitmap = null;


    PrinterT650P(PrinterServiceT650P service) {
        mService = service;
    }

    @Override
    public boolean initialize() {
        return initialize("");
    }

    @Override
    public boolean initialize(String encodingStr) {
        // The encoding is ignored; readiness depends only on whether the print service is
        // available, and feed and documentFinish retry this on each call until it is.
        mInitialized = PsdkService.getInstance().IsPrintServiceAvailable();
        return mInitialized;
    }

    @Override
    public void documentStart() {

    }

    @Override
    public void feed(int textLineCount) {
        if (!(mInitialized || initialize()))
            return;

        Log.d(TAG, "feed started...");

        if(mStatusOk) {
            // textLineCount is ignored; a feed is a single empty-string print, and
            // GetStatus(false) then reports only errors.
            PsdkService.getInstance().PrintString("", true);
            Log.d(TAG, "requested status...");
            GetStatus(false);
            Log.d(TAG, "... mStatus: " + mStatusOk);
        }
    }

    public void setPrintingDensity(final int density) {
    }

    public void documentAppendBitmap() {
        // A width that setBitmap rejected leaves mLogoBitmap null, so the logo is not marked and
        // documentFinish skips it.
        if (hasBitmap()) {
            mLogoBitmapAppended = true;
        }
    }

    public void documentAppendQR(String qrCodeDataStr) {
        // The QR code is always rendered at 192 by 192 pixels; a second call replaces the first,
        // so only the last QR prints.
        Bitmap tmp = QrBitmapGenerator.generateQrBitmap(qrCodeDataStr, 192, 192);
        mQrBitmap = GraphicalLogoGeneric.toBitmapSimple(tmp, 192, 192);
        mQrBitmapAppended = true;
    }

    @Override
    public void documentAppend(Printer.TextHeight texthight, byte[] printLine) {
        // The line is decoded with the device charset before any tag matching.
        String line = new String(printLine, DeviceSpecificsHelper.ECRO_CHARSET);

        // The doctype line itself is then appended unescaped to linesHtml, because the state has
        // already changed.
        if (line.startsWith("<!DOCTYPE html>"))
            state = documentLineState.State_process_html_lines;

        // The closing tag always goes to linesHtml, even if no doctype came first, and every later
        // line goes to the footer.
        if (line.startsWith("</html>")) {
            linesHtml.append(line);
            state = documentLineState.State_process_footer_lines;
            return;
        }

        // Text outside the HTML block is escaped so that, for example, "a<b" prints literally as
        // "a&lt;b", then wrapped in a paragraph whose class the stylesheet in documentFinish
        // styles.
        if (state != documentLineState.State_process_html_lines) {
            line = line.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
            switch (texthight) {
                case NORMAL:
                    // Control characters are replaced before spaces, so the inserted space also
                    // becomes &nbsp;. For example, "A\tB" becomes "A&nbsp;<b>B".
                    line = "<p class = \"normal\">" + line.replaceAll("[\\p{C}]", " <b>").replace(" ", "&nbsp;") + "<br></p>\n";
                    break;
                case HALF:
                    line = "<p class = \"light\">" + line.replaceAll("[\\p{C}]", " <b>").replace(" ", "&nbsp;") + "<br></p>\n";
                    break;
                case DOUBLE:
                    line = "<p class = \"thick\">" + line.replaceAll("[\\p{C}]", " <b>").replace(" ", "&nbsp;") + "<br></p>\n";
                    break;
            }
        }

        // Routing happens after escaping, so main and footer buffers hold paragraphs and linesHtml
        // holds raw markup.
        switch (state) {
            case State_process_lines:
                lines.append(line);
                break;
            case State_process_html_lines:
                linesHtml.append(line);
                break;
            case State_process_footer_lines:
                linesFooter.append(line);
                break;
        }

    }

    @Override
    public void documentFlush() {

    }

    @Override
    public void documentFinish(Printer.CutType cutType, Printer.Action actionAfterCommand) {

        if (!(mInitialized || initialize()))
            return;

        // The cut type is only stored for recoverFromError; neither it nor actionAfterCommand is
        // sent to the printer.
        mCutType = cutType;
        Log.d(TAG, "Start printing...");

        // A logo error returns before any text prints and leaves all buffers intact.
        if (mLogoBitmapAppended && mLogoBitmap != null) {
            Bitmap bmp = GraphicalLogoGeneric.array1bppToBitmap(mLogoBitmap.widthInPixels, mLogoBitmap.bitmap);
            PsdkService.getInstance().PrintBitmap(bmp, false);
            Log.d(TAG, "requested status...");
            GetStatus(false);
            Log.d(TAG, "... mStatus: " + mStatusOk);
            if(!mStatusOk)
                return;
        }

        // Both generated documents use the same font family, picked by device model.
        String style = DeviceSpecificsHelper.isModelSolralioNovo() ? "font-family: 'DejaVu Sans Mono'; \n" : "font-family: 'Courier New', monospace; \n";
        if (lines.length() > 0) {
            if (DeviceSpecificsHelper.isModelSolralioNovo()) {
                // On that model the main block ends with an extra paragraph containing line
                // breaks.
                lines.append("<p><br><br>;</p>");
            }

            // Wraps the main paragraphs in a full document whose stylesheet defines the normal,
            // light and thick classes used by documentAppend.
            String html = "<!DOCTYPE html>\n" +
                    "<html> \n" +
                    "<head>\n" +
                    "<style>\n" +
                    "* {\n" + style +
                    "font-size: 20px; \n" +
                    "p.normal {\tfont-weight: normal;} \n" +
                    "p.light { font-weight: lighter;} \n" +
                    "p.thick { font-weight: bold;} \n" +
                    "p.thicker { font-weight: 900;} \n" +
                    "}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    lines + "\n" +
                    "</body>\n" +
                    "</html>";

            // The second argument is true only when the raw HTML buffer is empty; GetStatus(true)
            // reports OK as well as errors.
            PsdkService.getInstance().PrintString(html, linesHtml.length() == 0);
            Log.d(TAG, "requested status...");
            GetStatus(true);
            Log.d(TAG, "... mStatus: " + mStatusOk);
            if(!mStatusOk)
                return;
        }

        if (linesHtml.length() > 0) {
            // Here the second argument is true only when no footer text was collected.
            PsdkService.getInstance().PrintString(linesHtml.toString(), linesFooter.length() == 0);
            Log.d(TAG, "requested status...");
            GetStatus(true);
            Log.d(TAG, "... mStatus: " + mStatusOk);
            if(!mStatusOk)
                return;
        }

        // The footer gets the same model-specific padding and document wrapper as the main lines.
        if (linesFooter.length() > 0) {
            if (DeviceSpecificsHelper.isModelSolralioNovo()) {
                linesFooter.append("<p><br><br>;</p>");
            }
            String html2 = "<!DOCTYPE html>\n" +
                    "<html> \n" +
                    "<head>\n" +
                    "<style>\n" +
                    "* {\n" + style +
                    "font-size: 20px; \n" +
                    "p.normal {\tfont-weight: normal;} \n" +
                    "p.light { font-weight: lighter;} \n" +
                    "p.thick { font-weight: bold;} \n" +
                    "p.thicker { font-weight: 900;} \n" +
                    "}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    linesFooter + "\n" +
                    "</body>\n" +
                    "</html>";
            PsdkService.getInstance().PrintString(html2, true);
            Log.d(TAG, "requested status...");
            GetStatus(true);
            Log.d(TAG, "... mStatus: " + mStatusOk);
            if(!mStatusOk)
                return;
        }
        // mQrBitmap is always set when this flag is true, because documentAppendQR sets both
        // together.
        if (mQrBitmapAppended) {
            Bitmap bmp = GraphicalLogoGeneric.array1bppToBitmap(mQrBitmap.widthInPixels, mQrBitmap.bitmap);
            PsdkService.getInstance().PrintBitmap(bmp, false);
            Log.d(TAG, "requested status...");
            GetStatus(false);
            Log.d(TAG, "... mStatus: " + mStatusOk);
            if(!mStatusOk)
                return;
        }

        // Reached only when no step failed; any earlier return keeps the buffers so the same
        // receipt can be reprinted.
        lines.setLength(0);
        linesHtml.setLength(0);
        linesFooter.setLength(0);
        mLogoBitmapAppended = false;
        mQrBitmapAppended = false;
        state = documentLineState.State_process_lines;

        mCutType = Printer.CutType.FULL;
    }

    @Override
    public void recoverFromError() {
        // Reprints from the start, so steps that succeeded before the error, such as the logo,
        // print again.
        documentFinish(mCutType, Printer.Action.EXECUTE);
    }

    @Override
    public boolean acceptsStation(String stationId) {
        // Only the "R" and "RJ" stations are accepted; a null id throws NullPointerException.
        return stationId.equals("R") || stationId.equals("RJ");
    }

    @Override
    public void openDrawer(int timeInMS) {

    }

    @Override
    public void getCashDrawerStatus() {

    }

    public int getDownloadedBitmapSignature() {
        return 0;
    }

    public void setBitmap(final byte [] bitmap, final int heightInPixels, final int widthInPixels){
        // Widths not divisible by 8 are rejected: 100 clears any stored logo, while 104 is kept.
        // The array is stored as given, not copied.
        if (widthInPixels % 8 != 0) {
            mLogoBitmap = null;
            return;
        }
        mLogoBitmap = new BitmapSimple();
        mLogoBitmap.bitmap          = bitmap;
        mLogoBitmap.heightInPixels  = heightInPixels;
        mLogoBitmap.widthInPixels   = widthInPixels;
    }

    private boolean hasBitmap(){
        return mLogoBitmap != null;
    }

    /**
     * Any nonzero printer state counts as an error; errors are always sent to the service, and OK
     * only when sendStatusOk is true.
     */
    private void GetStatus(final boolean sendStatusOk) {
        PrinterStatusEvent printer_status;

        int error = PsdkService.getInstance().getPrinterState();

        if (error != 0){
            // Error
            printer_status = new PrinterStatusEvent("Error");
            mStatusOk = false;
        }
        else // Printer is ok
        {
            printer_status = new PrinterStatusEvent("OK");
            mStatusOk = true;
        }

        if (sendStatusOk || mStatusOk==false) {
            mService.onPrinterFeedback(printer_status);
        }
    }
}
