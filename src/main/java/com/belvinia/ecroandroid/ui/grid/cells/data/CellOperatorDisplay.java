/*
 * OPERATOR_DISPLAY cell with no fields of its own; it generates a null description.
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

@Deprecated
public class CellOperatorDisplay extends Cell
{
    @Override
    public Type getType()
    {
        return Type.OPERATOR_DISPLAY;
    }

    @Override
    protected String generateDescription()
    {
     return null;
    }

}
