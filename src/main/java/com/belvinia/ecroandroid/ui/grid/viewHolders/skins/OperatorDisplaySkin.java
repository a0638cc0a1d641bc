/*
 * Abstract contract for the operator display skins: show, update from a cell's display logic, and
 * hide.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skins;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

/**
 * Deprecated
 */
@Deprecated
public abstract class OperatorDisplaySkin {
    public abstract void show();
    public abstract void update(CellOperatorDisplayLogic element);
    public abstract void hide();
}
