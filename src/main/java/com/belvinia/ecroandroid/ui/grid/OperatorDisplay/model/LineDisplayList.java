/*
 * A fourteen-line LineStore that turns null text into a space, reports the active line shifted by
 * one to the listener, and records a selection count per line.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

public class LineDisplayList extends LineStore{
    public static final int LINE_COUNT = 14;



    public LineDisplayList() {
        super(LINE_COUNT);
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void setActiveLine(String activeLine) {
        super.setActiveLine(activeLine);
        // The listener is told the active line plus one, so "3" is reported as 4, while the stored
        // active line stays 3.
        int activeLineNumber = Integer.parseInt(activeLine);
        if (listener != null)
            listener.onActiveLineChanged(activeLineNumber+1);
    }

    public void setLine(String number, String text) {
        // A null text becomes a single space, so the parent's non-empty check still stores a line
        // instead of skipping it.
        if (text == null)
            text = " ";

        super.setLine(number, text);
    }

    public void setLineSelect(String number, String count) {
        int n = Integer.parseInt(number);
        DisplayLine line = lines.get(n - 1);
        if (line != null){
            line.count = Integer.parseInt(count);
        }
        if (listener != null)
            listener.onLineUpdated(n);
    }

    public void scrollUp() {
        super.scrollUp();
    }

    public void scrollDown() {
        super.scrollDown();
    }
}
