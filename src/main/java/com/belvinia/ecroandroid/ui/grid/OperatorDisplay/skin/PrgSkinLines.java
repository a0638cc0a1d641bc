/*
 * Line store for programming displays, with capacity 100, that ignores empty line updates and
 * otherwise acts like its parent.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

public class PrgSkinLines extends SkinLinesFixedSize {
    public static final int Capacity = 100;

    public PrgSkinLines()
    {
        super(100);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void setLine(String lineNr, String lineContents) {
        // A null or empty update leaves whatever text was stored under that key and sends no
        // listener call.
        if(lineContents==null || lineContents.isEmpty()) return;
        super.setLine(lineNr, lineContents);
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
