// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): text style.
package com.sunmi.printerx.style;

public class TextStyle {
    private int mTextSize;
    private int mWidthRatio;

    public static TextStyle getStyle() {
        return new TextStyle();
    }

    public TextStyle setTextSize(int size) {
        mTextSize = size;
        return this;
    }

    public TextStyle setTextWidthRatio(int ratio) {
        mWidthRatio = ratio;
        return this;
    }
}
