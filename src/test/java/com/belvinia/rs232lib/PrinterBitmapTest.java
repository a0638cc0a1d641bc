package com.belvinia.rs232lib;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.belvinia.rs232lib.Bitmap.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
