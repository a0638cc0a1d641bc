/*
 * Holds one display line: its text, a selection count that starts at 0, and a mark that starts as
 * Mark_None.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

public class DisplayLine {
    public String text;
    public int count = 0;
    public LineMark mark = LineMark.Mark_None;

    public enum LineMark{
        Mark_None,
        Mark_LinkedPlu
    }

    public DisplayLine(String text) {
        this.text = text;
    }

    public DisplayLine(String text, LineMark mark) {
        this(text);
        this.mark = mark;
    }
}
