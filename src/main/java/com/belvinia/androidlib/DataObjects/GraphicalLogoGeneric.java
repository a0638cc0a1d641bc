/*
 * Converts logos between Android bitmaps and a packed one-bit-per-pixel byte format. Base64 image
 * data is decoded by BitmapFactory, cropped to a maximum size from the top-left corner, and packed
 * row by row. Each row is padded to whole bytes, with the leftmost pixel in bit 0. Any decode or
 * conversion failure yields null instead of an exception. array1bppToBitmap goes the other way but
 * reads bits as one unbroken stream with no per-row padding.
 */
package com.belvinia.androidlib.DataObjects;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

public class GraphicalLogoGeneric {
    public int number;
    public String monochromeBmpBase64;

    /**
     * Stops at the first logo that fails to convert, so that slot and every later slot stay null
     * while the array length still matches the input.
     */
    public static BitmapSimple[] toBitmapSimpleArray(GraphicalLogoGeneric[] graphicalLogoGeneric, int MaxImageWidth, int MaxImageHeight) {
        //Logo images are cropped to the maximum available width and height
        BitmapSimple[] logos = new BitmapSimple[graphicalLogoGeneric.length];
        for (int i=0; i<graphicalLogoGeneric.length;i++) {
            BitmapSimple logo = toBitmapSimple(graphicalLogoGeneric[i], MaxImageWidth, MaxImageHeight);
            if (logo == null){break;} //Failed to load logo
            else {logos[i] = logo;}
        }
        return logos;
    }

    private static BitmapSimple toBitmapSimple (GraphicalLogoGeneric logo, int MaxImageWidth, int MaxImageHeight) {
        BitmapSimple devLogo;
        try {
            // A malformed string throws into the catch. An undecodable image makes BitmapFactory
            // return null, which the public overload turns into a null result.
            byte[] byteArray = Base64.decode(logo.monochromeBmpBase64, Base64.DEFAULT);
            devLogo = toBitmapSimple(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length), MaxImageWidth, MaxImageHeight);
        } catch (Exception e) {
            return null;
        }
        return devLogo;
    }

    public static BitmapSimple toBitmapSimple(Bitmap bitmap, int MaxImageWidth, int MaxImageHeight) {
        BitmapSimple devLogo = new BitmapSimple();
        try {
            // Each dimension is clamped separately; for example, a 400x100 image with limits
            // 384x200 becomes 384x100.
            devLogo.widthInPixels = Math.min(bitmap.getWidth(), MaxImageWidth);
            devLogo.heightInPixels = Math.min(bitmap.getHeight(), MaxImageHeight);
            if ((bitmap.getWidth() > MaxImageWidth) || (bitmap.getHeight() > MaxImageHeight)) {
                // createBitmap with an origin of 0,0 copies the top-left region, so oversized
                // images are cropped, not resized.
                Bitmap scaledDownBitmap = Bitmap.createBitmap(bitmap, 0, 0, devLogo.widthInPixels, devLogo.heightInPixels);
                devLogo.bitmap =  getMonochromeData_1pixel1bit(scaledDownBitmap);
            }
            else {
                devLogo.bitmap =  getMonochromeData_1pixel1bit(bitmap);
            }
        } catch (Exception e) {
            return null;
        }
        return devLogo;
    }

    //data in format how it is expected on machine side
    private static byte[] getMonochromeData_1pixel1bit(Bitmap scaledDownBitmap) {
        int h = scaledDownBitmap.getHeight();
        int w = scaledDownBitmap.getWidth();
        // data after pixels compacting
        int lineSize = ((w+7)/8);
        byte[] data = new byte[lineSize*h];

        // A zero width or height gives an empty array and skips packing.
        if(data.length > 0) {
            int n = 0;
            if (w % 8 > 0) //last byte not full byte, have to pack
            {
                n = 0;
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < lineSize - 1; j++) {
                        byte b = 0;

                        for (int bit_index = 0; bit_index < 8; bit_index++) {
                            int x = scaledDownBitmap.getPixel(j * 8 + bit_index, i);
                            // Only the lowest 8 bits of the ARGB colour, the blue channel, are
                            // tested; values below 128 count as dark and set the bit.
                            if ((x & 255) < 128) {
                                b |= (1 << bit_index);
                            }
                        }
                        data[n] = b;
                        n++;
                    }

                    // The final byte of the row holds only w % 8 pixels in its low bits, and the
                    // unused high bits stay 0; with width 10 it holds pixels 8 and 9 in bits 0 and
                    // 1.
                    byte b = 0;
                    int last_bit_index = 0;
                    int last_byte_index = lineSize - 1;
                    for (int bit_index = 0; bit_index < w % 8; bit_index++) {
                        int x = scaledDownBitmap.getPixel(last_byte_index * 8 + bit_index, i);
                        if ((x & 255) < 128) {
                            b |= (1 << last_bit_index);
                        }
                        last_bit_index++;
                    }
                    data[n] = b;
                    n++;
                }
            } else {//bitmap width is multiply of 8
                n = 0;
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < lineSize; j++) {

                        byte b = 0;
                        int bit_index_moved = 0;
                        for (int bit_index = 0; bit_index < 8; bit_index++) {
                            int x = scaledDownBitmap.getPixel(j * 8 + bit_index, i);
                            if ((x & 255) < 128) {
                                b |= (1 << bit_index_moved);
                            }
                            bit_index_moved++;
                        }

                        data[n] = b;
                        n++;
                    }
                }
            }
        }
        return data;
    }

    //monochrome bitmap ARGB_8888 format (when bytes per pixel =1)
    public static Bitmap array1bppToBitmap(int width, byte[] data){
        // The row count comes from the total bit count, rounded down: 5 bytes at width 10 gives
        // 40/10 = 4 rows, and leftover bits are ignored.
        int height = (data.length * 8)/width;
        Config conf = Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, conf); // this creates a MUTABLE bitmap
        int x_index = 0;
        int y_index = 0;
        int byte_index = 0;
        int bit_index = 0;
        byte currentbyte;

        for (y_index = 0; y_index < bitmap.getHeight(); y_index++) {
            for (x_index = 0; x_index < width; x_index++) {

                // byte_index and bit_index run on across rows, so a row starts mid-byte whenever
                // the width is not a multiple of 8.
                currentbyte = data[byte_index];

                if (getBit(currentbyte, bit_index) == 1) {
                    bitmap.setPixel(x_index, y_index, Color.BLACK);
                } else {
                    bitmap.setPixel(x_index, y_index, Color.WHITE);
                }

                if (bit_index == 7) {
                    byte_index++;
                    bit_index = 0;
                } else {
                    bit_index++;
                }
            }
        }
        return bitmap;
    }

    private static int getBit(byte b, int position)
    {
        // An arithmetic shift on a negative byte copies the sign bit in, but masking with 1 keeps
        // only the requested bit.
        return (b >> position) & 1;
    }
}
