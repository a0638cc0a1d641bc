package com.belvinia.rs232lib.Bitmap;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;

/**
 * 1-bit image rows for the printer and the display: the leftmost pixel of each byte in bit 7.
 */
public class Bitmap extends BitmapSimple {

    public Bitmap(android.graphics.Bitmap image) {
        BitmapSimple monochrome = GraphicalLogoGeneric.toBitmapSimple(image, image.getWidth(), image.getHeight());
        if (monochrome != null) {
            widthInPixels = monochrome.widthInPixels;
            heightInPixels = monochrome.heightInPixels;
            // toBitmapSimple keeps the leftmost pixel in bit 0.
            bitmap = Convert.reverseBitOrderInBytes(monochrome.bitmap);
        }
    }
}
