/*
 * Turns the grid layout into an editor: selecting a cell opens a CellEditDialog, and the dialog's
 * callbacks rewrite, replace or create cells in currentLayout. ECRO_EVENT cells with a known item
 * type get the edit form, whose confirm goes to applyEdit and whose delete swaps in an empty cell
 * of the same position and size; EMPTY cells get the create form, whose confirm goes to
 * createCell. Each change ends with contentsChanged on the affected cell logic. saveLayouts stamps
 * ClientConfig with the current date and time and stores the layouts.
 */
package com.belvinia.ecroandroid.ui.grid.edit;

import android.support.v4.app.m;
import android.support.v4.app.z;
import android.support.v7.app.e;

import com.belvinia.ecroandroid.helpers.ClientConfig;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEcroEvent;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEmpty;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellEcroEventLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellEmptyLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellLogic;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayout;

import java.text.DateFormat;
import java.util.Date;

public class GridEditor extends GridLayout
{
	/**
	 * One shared instance, created when the class loads; the constructor is private, so
	 * getInstance is the only way to reach it.
	 */
	private static GridEditor INSTANCE = new GridEditor();

	private GridEditor()
	{
		super(2);
	}

	static public GridEditor getInstance()
	{
		return INSTANCE;
	}

	/*
	 * Cell editor methods
	 */
	private void showEditDialog(final CellEcroEventLogic cellLogic)
	{
		// context provider
		e act = getActivity();
		// Without an activity there is nothing to show a dialog in, so the selection is ignored.
		if (act == null)
			return;

		// init fragment
		z ft = act.j().a();
		// Both dialogs use the tag EditCellDialog; a fragment already found under it is passed to
		// the transaction before the new dialog is added under the same tag.
		m prev = act.j().a("EditCellDialog");
		if (prev != null)
		{
			ft.a(prev);
		}
		ft.a((String) null);

		// preprocess data
		CellEcroEvent cellData = (CellEcroEvent) cellLogic.getCellData();
		final CellEcroEvent cell = cellData;

		// create new dialog
		CellEditDialog editDialog = CellEditDialog.newInstance(cellData.getEcroItemType(), cellData.getNumber(), cellData.name, Integer.valueOf(cellData.textSize), cellData.getBackgroundColor());

		// Set the listener
		editDialog.setListener(new CellEditDialog.CellEditListener()
		{
			@Override
			public void onConfirm(CellEcroEvent.EcroItemType itemType, int number, String name, int textSize, int color)
			{
				// The item type from the dialog is ignored, since its type radios are disabled
				// when editing and the cell keeps its type.
				applyEdit(cellLogic, number, name, textSize, color);
			}

			@Override
			public void onDelete()
			{
				// create empty cell
				CellEmpty emptyCell = new CellEmpty(cell.x, cell.y, cell.sizeX, cell.sizeY);
				CellEmptyLogic logic = new CellEmptyLogic(emptyCell);

				// replace cell
				currentLayout.replaceCell(cellLogic, logic);

				// notify adapter
				logic.contentsChanged();
			}

			@Override
			public void onCancel()
			{
				// nothing
			}
		});

		// Show element
		editDialog.a(ft, "EditCellDialog");
	}

	/**
	 * Apply changes to the cell editor
	 * @param cellLogic logic instance
	 * @param number number of item
	 * @param name name of the item
	 * @param textSize text size
	 * @param color color
	 */
	private void applyEdit(CellEcroEventLogic cellLogic, int number, String name, int textSize, int color)
	{
		// cell data
		CellEcroEvent cellData = (CellEcroEvent) cellLogic.getCellData();

		// apply data
		cellData.name = name;
		cellData.textSize = String.valueOf(textSize);
		cellData.setNumber(number);
		cellData.setBackgroundColor(color);

		// notify adapter
		cellLogic.contentsChanged();
	}

	private void showCreateDialog(final CellEmptyLogic logic)
	{
		// context provider
		e act = getActivity();
		if (act == null)
			return;

		// init fragment
		z ft = act.j().a();
		m prev = act.j().a("EditCellDialog");
		if (prev != null)
		{
			ft.a(prev);
		}
		ft.a((String) null);

		// create new dialog
		CellEditDialog editDialog = CellEditDialog.newInstance(CellEcroEvent.EcroItemType.UNKNOWN, 0, "", 14, 0x0);

		// Set the listener
		editDialog.setListener(new CellEditDialog.CellEditListener()
		{
			@Override
			public void onConfirm(CellEcroEvent.EcroItemType itemType, int number, String name, int textSize, int color)
			{
				createCell(logic, itemType, number, name, textSize, color);
			}

			@Override
			public void onDelete()
			{
				// no operation
			}

			@Override
			public void onCancel()
			{
				// nothing
			}
		});

		// Show element
		editDialog.a(ft, "EditCellDialog");
	}

	private void createCell(CellEmptyLogic logic, CellEcroEvent.EcroItemType itemType, int number, String name, int textSize, int color)
	{
		// New cells take the current layout's cell padding.
		int padding = currentLayout.getLayoutData().cellPadding;
		CellEcroEventLogic l = null;

		// preprocess data
		CellEmpty cell = logic.getCellData();

		// create data if needed
		switch (itemType)
		{
			case DEPT: l = new CellEcroEventLogic(CellEcroEvent.createNewDeptCell(number, name, textSize, cell.x, cell.y, cell.sizeX, cell.sizeY, color, padding)); break;
			case PLU: l = new CellEcroEventLogic(CellEcroEvent.createNewPluCell(number, name, textSize, cell.x, cell.y, cell.sizeX, cell.sizeY, color, padding)); break;
			// UNKNOWN leaves l null, so the empty cell stays in place; the dialog itself only ever
			// sends PLU or DEPT.
			case UNKNOWN:
			default: break;
		}

		// replace if possible
		if (l != null)
		{
			currentLayout.replaceCell(logic, l);
			l.contentsChanged();
		}
	}

	/*
	 * Cell override methods
	 */
	@Override
	public void onCellSelected(CellLogic cellLogic)
	{
		// Show dialog
		if (isActive() && isReady())
		{
			if (cellLogic.getType() == Cell.Type.ECRO_EVENT)
			{
				final CellEcroEventLogic ecroLogic = (CellEcroEventLogic) cellLogic;
				CellEcroEvent cellData = ((CellEcroEvent) ecroLogic.getCellData());
				// ECRO_EVENT cells whose item type is UNKNOWN open nothing, and cells of any type
				// other than ECRO_EVENT or EMPTY are ignored.
				if (cellData.getEcroItemType() != CellEcroEvent.EcroItemType.UNKNOWN)
				{
					showEditDialog(ecroLogic);
				}
			}
			else if (cellLogic.getType() == Cell.Type.EMPTY)
			{
				showCreateDialog((CellEmptyLogic)cellLogic);
			}
		}
	}

	@Override
	public float getCellScale()
	{
		return 0.67499995f;
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	void saveLayouts()
	{
		// The current date and time, in the default locale's format, serves both as the client id
		// when none is set yet and as the layout-edited marker.
		String backupName = DateFormat.getDateTimeInstance().format(new Date());
		if (!ClientConfig.isClientIdSet())
		{
			ClientConfig.setClientId(backupName);
		}

		ClientConfig.setLayoutEdited(backupName);

		// Saves every layout held in the layouts map, not only the one being edited.
		layoutStorage.save(layouts.values());
	}

}
