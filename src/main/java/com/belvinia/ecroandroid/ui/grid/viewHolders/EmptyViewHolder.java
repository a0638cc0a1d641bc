/*
 * Holder for cells with no content of their own; binding is whatever RecyclerViewHolder provides.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellLogic;

public class EmptyViewHolder extends RecyclerViewHolder<CellLogic>
{
    public EmptyViewHolder(View itemView)
    {
        super(itemView);
    }

}
