package com.belvinia.rs232lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.Typeface;

import com.belvinia.rs232lib.Bitmap.Bitmap;
import com.belvinia.rs232lib.Peripherals.PrinterEsc;
import com.belvinia.rs232lib.Peripherals.Ports.SerialPortEsc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Image rows for the ESC printer and display are packed leftmost pixel first. */
@RunWith(RobolectricTestRunner.class)
public class PrinterBitmapTest {

    @Test
    public void rowsPackLeftmostPixelInBit7() {
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(16, 2, android.graphics.Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        image.setPixel(9, 1, Color.BLACK);
        Bitmap packed = new Bitmap(image);
        assertEquals(16, packed.widthInPixels);
        assertEquals(2, packed.heightInPixels);
        assertEquals("[-128, 0, 0, 64]", java.util.Arrays.toString(packed.bitmap));
    }

    // A graphic text line reaches the printer as the run-length slices PrinterEsc prints images in.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graphicTextLineIsRunLengthSlices() {
        byte[] line = PrinterEsc.getTextLineGraphic("TOTAL 12.50", Typeface.MONOSPACE, 24, 1);
        android.graphics.Bitmap image = PrinterEsc.getTextLineGraphicBitmap("TOTAL 12.50", Typeface.MONOSPACE, 24, 1);
        assertNotEquals(0, image.getHeight() % 30);
        assertArrayEquals(new PrinterEsc(null).androidBitmapToPrintableRleBitmap(image), line);
        // drawn text: more than the empty line's runs
        assertNotEquals(PrinterEsc.getTextLineGraphic("", Typeface.MONOSPACE, 24, 1).length, line.length);
    }

    // The printer answers every status and cutter query with "online, paper in, auto cutter present".
    @Test
    public void receiptEndFeedsTheCutLengthInDots() throws Exception {
        java.util.List<byte[]> sent = new java.util.ArrayList<>();
        PrinterEsc printer = new PrinterEsc(null);
        java.lang.reflect.Field port = PrinterEsc.class.getDeclaredField("mSerialPort");
        port.setAccessible(true);
        port.set(printer, new SerialPortEsc("", null, 0) {
            @Override public void SendData(byte[] data) { if (data.length > 0) sent.add(data); }
            @Override public void ClearReceiveBuffer() { }
            @Override public int ReceiveWithTimeout(byte[] data, int timeOut) { java.util.Arrays.fill(data, (byte) 0x12); return data.length; }
            @Override public int ReceiveWithTimeout(byte[] data, int timeOut, byte terminator) { return ReceiveWithTimeout(data, timeOut); }
        });
        printer.documentAppend("TOTAL 12.50\n");
        printer.documentFinish(true);
        // ESC J n feeds n dots: 80 + one 30-dot text line before the cutter.
        assertArrayEquals(new byte[] {27, 'J', 110}, sent.get(sent.size() - 1));
    }
}
