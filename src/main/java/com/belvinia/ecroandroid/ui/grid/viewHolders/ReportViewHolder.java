/*
 * Holder for report cells; it adds nothing to ButtonViewHolder beyond fixing the cell type to
 * CellReportLogic.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellReportLogic;

public class ReportViewHolder extends ButtonViewHolder<CellReportLogic> {

	public ReportViewHolder(View itemView) {
		super(itemView);
	}

}
