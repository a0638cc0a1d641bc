/*
 * Line store for the list display, with capacity 14, that marks lines alternately and records a
 * selection count per line. setLine stores through the parent class and then sets the mark;
 * setLineSelect edits an existing item and notifies the listener. The other overrides only call
 * the parent.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

public class LstSkinLines extends SkinLinesFixedSize {
    public static final int Capacity = 14;

    public LstSkinLines()
    {
        super(14);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void setLine(String lineNr, String lineContents) {
        //only replace null with a space, keep empty string
        if(lineContents == null) lineContents = " ";

        // The parent stores the item under the key nr, so the lookup below finds it because the
        // contents are non-null at this point.
        super.setLine(lineNr, lineContents);
        int nr = Integer.parseInt(lineNr);
        // Even numbers get no mark and odd numbers get the selection-line mark; for example line
        // "3" gives 3 % 2 = 1 and so Mark_SelectionLine.
        lines.get(nr).itemMark = nr%2==0?SkinItem.Mark.Mark_None:SkinItem.Mark.Mark_SelectionLine;


    }

    public void setLineSelect(String lineNr, String selectValue)
    {
        int nr = Integer.parseInt(lineNr);

        int selCount = Integer.parseInt(selectValue);
        // This reads the item at key nr - 1, so lineNr "3" sets the count on the item stored by
        // setLine("2"); if no item is there, get returns null and nothing is set.
        SkinItem line = lines.get(nr - 1);

        if(line != null) line.selectedCount = selCount;


        // The listener is told about nr even when no item was updated.
        if (mListener != null) mListener.lineChanged(nr);

    }

    @Override

    public void setActiveLine(String lineNr)
    {
        super.setActiveLine(lineNr);
    }

    @Override

    public void scrollLinesUp()
    {
        super.scrollLinesUp();
    }

    @Override
    public void scrollLinesDown()
    {
        super.scrollLinesDown();
    }
}
