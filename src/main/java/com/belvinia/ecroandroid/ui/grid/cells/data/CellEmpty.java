package com.belvinia.ecroandroid.ui.grid.cells.data;

/**
 * A free grid slot. It has the base EMPTY type, sends nothing and shows no label.
 */
public class CellEmpty extends Cell
{
    public CellEmpty(int x, int y, int sizeX, int sizeY)
    {
        this.x = x;
        this.y = y;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }

    @Override
    protected String generateDescription()
    {
        return "";
    }
}
