/*
 * Base holder for grid cells that turns clicks and touches on the row view into calls on the cell
 * logic given by setGridElement; that setter must run before the first event, because mCell starts
 * null.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.ui.grid.cells.logic.CellLogic;

public abstract class RecyclerViewHolder<T extends CellLogic>
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnTouchListener{


    protected String TAG = this.getClass().getSimpleName();
	protected T mCell;


	public RecyclerViewHolder(View itemView) {
		super(itemView);

		itemView.setOnClickListener(this);
		itemView.setOnTouchListener(this);

	}

    public void bindGridElement() {
    }

	@Override
	public void onClick(View v) {
		mCell.onClick();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Down maps to onTouch and up maps to onRelease; other actions, such as cancel, reach
        // neither.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mCell.onTouch();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mCell.onRelease();
        }
        
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // onClick.
        return false;
	}

	public T getCell() {
		return mCell;
	}

    public void setGridElement(T gridElement) {
        mCell = gridElement;
    }
}
