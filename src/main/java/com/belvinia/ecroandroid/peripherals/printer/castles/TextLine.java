/*
 * Pairs one buffered print line with the bounds CastlesPrinter measured for it.
 */
package com.belvinia.ecroandroid.peripherals.printer.castles;

import android.graphics.Rect;

public class TextLine {
    String text;
    Rect bounds;

    public TextLine(String text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }
}
