/*
 * Contract for one layer of the operator display: bindGridElement chooses visibility, while show
 * and hide apply it.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skin;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public abstract class OperatorDisplayViewHolderSkin {
    
    public abstract void bindGridElement(final CellOperatorDisplayLogic cell);

    public abstract void show();

    public abstract void hide();
}
