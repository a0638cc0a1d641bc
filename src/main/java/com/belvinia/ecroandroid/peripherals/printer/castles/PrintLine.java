/*
 * Holds one buffered receipt line with its measured text bounds, used to size the printed page.
 */
package com.belvinia.ecroandroid.peripherals.printer.castles;

import android.graphics.Rect;

public class PrintLine {
    public PrintLine(String text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }
    String text;
    Rect bounds;
}
