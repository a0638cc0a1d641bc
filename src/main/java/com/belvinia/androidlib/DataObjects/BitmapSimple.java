/*
 * Holds packed 1-bit pixel data with its width and height; a new instance is empty with zero size.
 */
package com.belvinia.androidlib.DataObjects;

public class BitmapSimple {
    public byte[] bitmap;
    public int widthInPixels;
    public  int heightInPixels;

    public BitmapSimple() {
        bitmap = new byte[0];
        widthInPixels = 0;
        heightInPixels = 0;
    }

    public byte[] getBitmapData(){
        return bitmap;
    }


}
