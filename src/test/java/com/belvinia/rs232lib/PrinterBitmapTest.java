package com.belvinia.rs232lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.Typeface;

import com.belvinia.rs232lib.Bitmap.Bitmap;
import com.belvinia.rs232lib.Peripherals.PrinterEsc;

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
}
