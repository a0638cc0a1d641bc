/*
 * Behaviour of an empty cell, which keeps every default of CellLogic unchanged.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import com.belvinia.ecroandroid.ui.grid.cells.data.CellEmpty;

public class CellEmptyLogic extends CellLogic<CellEmpty> {

    public CellEmptyLogic(CellEmpty cellData, int managerId) {
        super(cellData, managerId);
    }
}
