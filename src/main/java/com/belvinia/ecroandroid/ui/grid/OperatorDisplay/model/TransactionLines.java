/*
 * Ordered list of transaction display lines that tells an optional listener when a line is
 * appended or the list is cleared.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import java.util.ArrayList;

public class TransactionLines {

    public ArrayList<DisplayLine> lines = new ArrayList<>();
    private TransactionLinesListener listener;

    public TransactionLines() {

    }

    public void clear() {
        lines.clear();
        if (listener != null)
            listener.onCleared();
    }

    public void setListener(TransactionLinesListener listener){
        this.listener = listener;
    }

    public void addLine(String text, String lineMark) {

        // A null mark means Mark_None; other names are prefixed, so "LinkedPlu" gives
        // Mark_LinkedPlu, and an unknown name throws IllegalArgumentException before anything is
        // added.
        if (lineMark == null)
            lineMark = "None";

        DisplayLine line = new DisplayLine(
                text, DisplayLine.LineMark.valueOf("Mark_" + lineMark));
        lines.add(line);
        // The listener gets the new line's zero-based index.
        if (listener != null)
            listener.onLineAdded(lines.size() - 1);
    }

    public interface TransactionLinesListener{
        void onLineAdded(int lineNumber);
        void onCleared();

    }
}
