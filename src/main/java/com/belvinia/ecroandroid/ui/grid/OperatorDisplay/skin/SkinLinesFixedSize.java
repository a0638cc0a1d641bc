/*
 * Numbered display lines kept in a SparseArray keyed by line number, with an active line, a line
 * count and first and last keys used for scrolling. setLine stores a converted SkinItem and
 * updates the count and keys; scrollLinesUp and scrollLinesDown shift values between existing keys
 * by one position. An optional listener is told which line changed or that all lines changed.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import android.util.SparseArray;

public class SkinLinesFixedSize {

    /**
     * SparseArray keeps its keys in ascending order, so index 0 holds the lowest line number and
     * the last index the highest.
     */
    public SparseArray<SkinItem> lines;
    private int lineCount = 0;
    private int mLastKey = -1;
    private int mFirstKey = -1;

    public interface LineChangeListener
    {
        void lineChanged(int lineNumber);
        void linesChanged();
    }

    private int activeLine;

    LineChangeListener mListener;

    public SkinLinesFixedSize(int size)
    {
        lines = new SparseArray<SkinItem>(size);
    }

    public void setListener(LineChangeListener listener)
    {
        this.mListener = listener;
    }

    public void clear()
    {
        lines.clear();
        lineCount = 0;
        if (mListener != null) mListener.linesChanged();
    }

    public void setActiveLine(String lineNr) {
        int nr = Integer.parseInt(lineNr);

        // The old active line is reported before and the new one after the change, so a view can
        // redraw both.
        if (mListener != null) mListener.lineChanged(activeLine);
        activeLine = nr;
        if (mListener != null) mListener.lineChanged(nr);
    }

    public int getActiveLine() {
        return activeLine;
    }

    public void setLine(String lineNr, String lineContents) {
        int nr = Integer.parseInt(lineNr);

        if (lineContents != null) {
            lines.put(nr, new SkinItem(lineContents, false));

            lineCount = Math.max(nr + 1, lineCount);

            if (mListener != null) mListener.lineChanged(nr);
        }

        // The first and last keys are only updated once at least two lines exist.
        if(lines.size() > 1)
        {
            mLastKey = lines.keyAt(lines.size() - 1);
            mFirstKey = lines.keyAt(0);
        }
    }

    public int getLineCount() {
        return lineCount;
    }


    public void scrollLinesUp()
    {
        // If the last key is missing or at index 0, nothing moves.
        int scrollPosition = lines.indexOfKey(mLastKey);
        if(scrollPosition>0)
        {

            // Shift elements by 1 
            for (int i = 0; i < scrollPosition; i++) {
                // Each value takes the value of the next index; with keys 0, 1, 2 holding A, B, C
                // and mLastKey 2, the loop gives B, C, C, and mLastKey becomes 1.
                lines.put(lines.keyAt(i), lines.valueAt(i + 1));
            }
            if (mListener != null) mListener.linesChanged();
            mLastKey--;
        }
    }

    public void scrollLinesDown()
    {
        // Unlike scrolling up, a first key at index 0 still lets the shift run.
        int scrollPosition = lines.indexOfKey(mFirstKey);
        if(scrollPosition>=0)
        {

            // Shift elements by 1 
            for (int i = lines.size()-1; i > scrollPosition; i--) {
                // Values move toward higher indexes from the end; with keys 0, 1, 2 holding A, B,
                // C and mFirstKey 0, the result is A, A, B and mFirstKey becomes 1.
                lines.put(lines.keyAt(i), lines.valueAt(i - 1));
            }
            if (mListener != null) mListener.linesChanged();
            mFirstKey++;
        }
    }
}
