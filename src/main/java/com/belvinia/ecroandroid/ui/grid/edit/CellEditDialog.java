/*
 * Builds a form for creating or editing one grid cell: item number, name, text size,
 * PLU-or-department type and a colour. newInstance packs the starting values into an arguments
 * Bundle, b(...) unpacks them into the fields, and the view-building a(...) fills the form from
 * those fields, so the fields must be filled before the view is built. Each of the three buttons
 * reports to the CellEditListener given to setListener and then calls c(). Item type UNKNOWN marks
 * a new cell: the type choice stays open, red is preselected and Delete is hidden.
 */
package com.belvinia.ecroandroid.ui.grid.edit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.l;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEcroEvent;

public class CellEditDialog extends l
{
	public interface CellEditListener
	{
		void onDelete();

		void onConfirm(CellEcroEvent.EcroItemType itemType, int number, String name, int textSize, int color);

		void onCancel();
	}

	/**
	 * Held only in this field and not in the arguments Bundle, so every button handler checks it
	 * for null before calling it.
	 */
	CellEditListener listener;

	protected int number;
	protected String name;
	protected int textSize;
	protected int color;
	protected CellEcroEvent.EcroItemType itemType;

	static public CellEditDialog newInstance(CellEcroEvent.EcroItemType type, int number, String name, int textSize, int color)
	{
		CellEditDialog f = new CellEditDialog();

		// Supply the values as arguments.
		Bundle args = new Bundle();
		// The type travels as its ordinal; b(...) turns 0 back into PLU, 1 into DEPT and anything
		// else into UNKNOWN, so the two must stay in step with the enum's order.
		args.putInt("itemType", type.ordinal());
		args.putInt("number", number);
		args.putString("name", name);
		args.putInt("textSize", textSize);
		args.putInt("color", color);
		f.g(args);

		return f;
	}

	private void updateWidth()
	{
		// With no dialog from e() there is no window to size, so nothing is done.
		if (e() == null)
			return;

		DisplayMetrics dm = new DisplayMetrics();
		Display display = x().getWindowManager().getDefaultDisplay();
		display.getRealMetrics(dm);

		// calculate size
		int target = (int) (dm.widthPixels * 0.51);

		// apply
		e().getWindow().setLayout(target, -2);
	}

	@Override
	public void V()
	{
		super.V();

		updateWidth();
	}

	@Override
	public Dialog a(Bundle savedInstanceState)
	{
		Dialog d = super.a(savedInstanceState);

		// hide the title bar
		d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return d;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.dialog_cel_edit, container, false);

		final EditText numberEdit = (EditText) v.findViewById(R.id.plu_number_edit);
		final EditText nameEdit = (EditText) v.findViewById(R.id.plu_name_edit);
		final EditText textSizeEdit = (EditText) v.findViewById(R.id.text_size_edit);
		final RadioGroup itemTypeGroup = (RadioGroup) v.findViewById(R.id.radio_grp_item_type);
		TextView headerEdit = (TextView) v.findViewById(R.id.item_header);
		final RadioGroup colorGroup = (RadioGroup) v.findViewById(R.id.radio_grp_item_color);

		// setup data for the item edit
		numberEdit.setText(String.valueOf(number));
		nameEdit.setText(name);
		textSizeEdit.setText(String.valueOf(textSize));

		// sub setting
		boolean isNew = false;
		// For a new item (UNKNOWN) this is false, so the department button starts checked.
		boolean checked = (itemType == CellEcroEvent.EcroItemType.PLU) ? true : false;
		itemTypeGroup.check(checked ? R.id.radio_plu : R.id.radio_dept);
		// An existing cell keeps its type: the group and each of its radio buttons are disabled,
		// because disabling a ViewGroup does not disable its children.
		if (itemType != CellEcroEvent.EcroItemType.UNKNOWN)
		{
			itemTypeGroup.setEnabled(false);
			for (int i = 0; i < itemTypeGroup.getChildCount(); i++)
			{
				itemTypeGroup.getChildAt(i).setEnabled(false);
			}
		}
		else
		{
			isNew = true;
			RadioButton defColor = (RadioButton) v.findViewById(R.id.radio_item_color_red);
			defColor.setChecked(true);
		}
		headerEdit.setText(isNew ? "Create new:" : "Edit:");

		// OK button
		Button btn = (Button) v.findViewById(R.id.btn_edit_cell_ok);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int newNumber;
				int newTextSize;
				try
				{
					newNumber = Integer.valueOf(numberEdit.getText().toString());
					newTextSize = Integer.valueOf(textSizeEdit.getText().toString());
				}
				catch (NumberFormatException ex)
				{
					// An empty, non-numeric or out-of-int-range number or text size makes
					// Integer.valueOf throw; the click then ends here without calling the
					// listener, leaving the form as it is.
					return;
				}
				String newName = nameEdit.getText().toString();
				CellEcroEvent.EcroItemType itemType = CellEcroEvent.EcroItemType.UNKNOWN;

				// Only PLU or DEPT can come out of these two lines, so onConfirm never receives
				// UNKNOWN.
				boolean isPlu = itemTypeGroup.getCheckedRadioButtonId() == R.id.radio_plu ? true : false;
				itemType = isPlu ? CellEcroEvent.EcroItemType.PLU : CellEcroEvent.EcroItemType.DEPT;
				int selectedColorId = colorGroup.getCheckedRadioButtonId();
				// With no colour button checked (id -1) the colour passed in is kept; otherwise
				// the checked button's default text colour becomes the cell colour.
				int newColor = color;
				if (selectedColorId != -1)
				{
					RadioButton radioColor = (RadioButton) v.findViewById(selectedColorId);
					newColor = radioColor.getTextColors().getDefaultColor();
				}

				if (listener != null)
				{
					listener.onConfirm(itemType, newNumber, newName, newTextSize, newColor);
				}
				c();
			}
		});

		// Delete button
		Button delBtn = (Button) v.findViewById(R.id.btn_edit_cell_delete);
		// Delete only applies to an existing item; for a new one the button is made INVISIBLE, so
		// it still takes its place in the layout.
		if (itemType != CellEcroEvent.EcroItemType.UNKNOWN)
		{
			delBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						listener.onDelete();
					}
					c();
				}
			});
		}
		else
		{
			delBtn.setVisibility(View.INVISIBLE);
		}

		// Cancel button
		btn = (Button) v.findViewById(R.id.btn_edit_cell_cancel);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onCancel();
				}
				c();
			}
		});

		return v;
	}

	public void setListener(CellEditListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void b(Bundle savedInstanceState)
	{
		super.b(savedInstanceState);

		// Getting input
		Bundle args = r();
		number = args.getInt("number", 0);
		// These defaults match the values showCreateDialog passes: number 0, empty name, text size
		// 14, colour 0.
		name = args.getString("name", "");
		textSize = args.getInt("textSize", 14);
		color = args.getInt("color", 0);
		int itemTypeInt = args.getInt("itemType", 0);
		CellEcroEvent.EcroItemType itemTypeT = CellEcroEvent.EcroItemType.UNKNOWN;

		// let's map
		switch (itemTypeInt)
		{
			case 0: itemTypeT = CellEcroEvent.EcroItemType.PLU; break;
			case 1: itemTypeT = CellEcroEvent.EcroItemType.DEPT; break;
			default: itemTypeT = CellEcroEvent.EcroItemType.UNKNOWN; break;
		}

		itemType = itemTypeT;
	}
}
