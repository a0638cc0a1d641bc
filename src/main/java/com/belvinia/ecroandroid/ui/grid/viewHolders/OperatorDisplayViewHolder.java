/*
 * Deprecated holder for an operator display cell. At construction it builds seven skin helpers
 * over the same item view. On each bind it runs the base binding and then passes the current cell
 * to every skin in a fixed order, so all of them act on one shared view tree.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_ERRskin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_LSTskin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_MSGskin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_PRGSectionSkin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_PRGskin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_REGskin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_SelectedItemsSkin;

@Deprecated
public class OperatorDisplayViewHolder extends RecyclerViewHolder<CellOperatorDisplayLogic>
{

    OperatorDisplayViewHolder_PRGskin mPRGskin = null;
    OperatorDisplayViewHolder_PRGSectionSkin mPRGSectionSkin = null;
    OperatorDisplayViewHolder_REGskin mREGskin = null;
    OperatorDisplayViewHolder_MSGskin mMSGskin = null;
    OperatorDisplayViewHolder_ERRskin mERRskin = null;
    OperatorDisplayViewHolder_LSTskin mLSTskin = null;
    OperatorDisplayViewHolder_SelectedItemsSkin mSelectedItemsSkin = null;

    ViewGroup mRootViewGroup;


	public OperatorDisplayViewHolder(final View itemView)
	{
		super(itemView);
        // The item view must be a ViewGroup, or this cast throws ClassCastException.
        mRootViewGroup = (ViewGroup) itemView;

        mPRGskin = new OperatorDisplayViewHolder_PRGskin(itemView);
        mPRGSectionSkin = new OperatorDisplayViewHolder_PRGSectionSkin(itemView);
        mREGskin = new OperatorDisplayViewHolder_REGskin(itemView);
        mMSGskin = new OperatorDisplayViewHolder_MSGskin(itemView);
        mERRskin = new OperatorDisplayViewHolder_ERRskin(itemView);
        mLSTskin = new OperatorDisplayViewHolder_LSTskin(itemView);
        mSelectedItemsSkin = new OperatorDisplayViewHolder_SelectedItemsSkin(itemView);
	}


	@Override
	public void bindGridElement()
	{
		// Base binding runs first, before the skins receive mCell.
		super.bindGridElement();

        // Call bind grid element for all involved skins
        mPRGskin.bindGridElement(mCell);
        mPRGSectionSkin.bindGridElement(mCell);
        mREGskin.bindGridElement(mCell);
        mMSGskin.bindGridElement(mCell);
        mERRskin.bindGridElement(mCell);
        mLSTskin.bindGridElement(mCell);
        mSelectedItemsSkin.bindGridElement(mCell);
    }
}
