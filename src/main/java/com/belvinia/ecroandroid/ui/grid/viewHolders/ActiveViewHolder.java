/*
 * Button holder typed for CellMenuLogic cells; all binding comes from ButtonViewHolder.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellMenuLogic;

public class ActiveViewHolder extends ButtonViewHolder<CellMenuLogic>
{
    public ActiveViewHolder(View itemView)
    {
        super(itemView);
    }
}
