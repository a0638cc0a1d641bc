/*
 * Holds a single integer id, set at construction.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

public class CellSubElement
{
    public int id;

    public CellSubElement(final int id)
    {
        this.id = id;
    }
}
