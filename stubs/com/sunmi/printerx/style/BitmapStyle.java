// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): bitmap style.
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.Align;

public class BitmapStyle {
    private Align mAlign = Align.DEFAULT;
    private int mWidth;
    private int mHeight;

    public static BitmapStyle getStyle() {
        return new BitmapStyle();
    }

    public BitmapStyle setAlign(Align align) {
        mAlign = align;
        return this;
    }

    public BitmapStyle setWidth(int width) {
        mWidth = width;
        return this;
    }

    public BitmapStyle setHeight(int height) {
        mHeight = height;
        return this;
    }
}
