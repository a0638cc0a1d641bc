/*
 * Keeps display lines in a SparseArray keyed by line number and tells an optional listener what
 * changed. setLine stores non-empty text and raises lineCount past the highest number set,
 * setActiveLine refreshes the old and the new active line, and the scroll methods shift stored
 * values between neighbouring keys and blank the freed slot.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import android.util.SparseArray;

public class LineStore {

    LineStoreListener listener;
    private int activeLine;
    /**
     * One past the highest line number set so far; clear resets it to 0.
     */
    private int lineCount = 0;
    public SparseArray<DisplayLine> lines;
    /**
     * lastKey and firstKey start at -1, are moved by scrollUp and scrollDown, and are not reset by
     * clear.
     */
    private int lastKey = -1;
    private int firstKey = -1;

    public LineStore(int size) {
        lines = new SparseArray<>(size);
    }

    public void clear() {
        lines.clear();
        lineCount = 0;
        if (listener != null)
            listener.onDataSetChanged();
    }

    public void setListener(LineStoreListener listener){
        this.listener = listener;
    }

    public void setActiveLine(String activeLine) {
        int activeLineNumber = Integer.parseInt(activeLine);

        // The old active line is reported before the field changes and the new one after, so both
        // rows get redrawn.
        if (listener != null)
            listener.onLineUpdated(this.activeLine);

        this.activeLine = activeLineNumber;

        if (listener != null)
            listener.onLineUpdated(this.activeLine);
    }

    public void setLine(String number, String text) {
        int n = Integer.parseInt(number);
        // Null or empty text leaves any stored line untouched and notifies nothing.
        if (text != null && !text.isEmpty()){
            lines.put(n,new DisplayLine(text));
            lineCount = Math.max(n+1,lineCount);
            if (this.listener != null)
                listener.onLineUpdated(n);
        }



        // firstKey and lastKey are refreshed only once at least two keys are stored.
        if (lines.size() > 1) {
            lastKey = lines.keyAt(lines.size() - 1);
            firstKey = lines.keyAt(0);
        }
    }

    /**
     * With keys 0..3, lastKey becomes 2 at index 2, keys 0..2 take the values of keys 1..3, and
     * key 3 is blanked; nothing happens when the key is missing or is the first stored key.
     */
    public void scrollUp() {

        lastKey--;
        int index = lines.indexOfKey(lastKey);

        if (index > 0){

            for (int i = 0; i <= index ; i++) {
                lines.put(lines.keyAt(i),lines.valueAt(i+1));
            }
            lines.put(lines.keyAt(index+1),new DisplayLine(""));
            if (listener != null)
                listener.onDataSetChanged();
        }
    }

    /**
     * With keys 0..3, firstKey becomes 1 at index 1, keys 3..1 take the values of keys 2..0
     * working downward, and key 0 is blanked; a missing key or index 0 changes nothing.
     */
    public void scrollDown() {
        firstKey++;
        int index = lines.indexOfKey(firstKey);
        if (index > 0){
            for (int i = lines.size()-1; i >= index ; i--) {
                lines.put(lines.keyAt(i),lines.valueAt(i-1));
            }
            lines.put(lines.keyAt(index-1),new DisplayLine(""));
            if (listener != null)
                listener.onDataSetChanged();
        }
    }

    public int getActiveLine() {
        return activeLine;
    }

    public int getLineCount() {
        return lineCount;
    }

    public interface LineStoreListener{
        void onLineUpdated(int lineNumber);
        void onDataSetChanged();
        void onActiveLineChanged(int activeLine);
    }
}
