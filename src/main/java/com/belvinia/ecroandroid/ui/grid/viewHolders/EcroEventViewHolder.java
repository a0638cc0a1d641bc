/*
 * Button holder typed for CellEcroEventLogic cells; all binding comes from ButtonViewHolder.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellEcroEventLogic;

public class EcroEventViewHolder extends ButtonViewHolder<CellEcroEventLogic>
{
    public EcroEventViewHolder(View itemView)
    {
        super(itemView);
    }
}
