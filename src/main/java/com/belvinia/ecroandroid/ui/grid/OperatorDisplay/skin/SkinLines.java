/*
 * Growing list of display lines that creates a SkinItem per added line and tells an optional
 * listener about each addition or clearing.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import java.util.ArrayList;

public class SkinLines {
    public interface Listener{
        void lineAdded(int position);
        void linesChanged();
    }

    public ArrayList<SkinItem> lines = new ArrayList<SkinItem>();
    private Listener mListener;

    public SkinLines()
    {
    }

    public void setListener(Listener listener)
    {
        this.mListener = listener;
    }

    public void add(String content, String mark, boolean isPlainText)
    {

        // A null mark maps to "None", so the item gets Mark_None.
        String type = (mark == null ? "None" : mark);

        // The mark string is prefixed with "Mark_" and looked up by name; "LinkedPlu" gives
        // Mark_LinkedPlu, and an unknown name throws IllegalArgumentException before anything is
        // added.
        SkinItem skinItem = new SkinItem(content, SkinItem.Mark.valueOf("Mark_" + type), isPlainText);

        lines.add(skinItem);

        // The listener receives the index of the new item, which is the last one.
        if (mListener != null) mListener.lineAdded(lines.size() - 1);
    }



    public void clear()
    {
        lines.clear();

        if (mListener != null) mListener.linesChanged();
    }
}
