/*
 * Lays out every cell of a RecyclerView grid at a fixed pixel rectangle worked out from the grid's
 * column and row counts; there is no scrolling. onAdapterChanged takes the GridLayoutData from a
 * RecyclerViewGridAdapter and creates one LayoutInfo per item. onLayoutChildren then either
 * rebuilds all rectangles and lays out every child, or lays out again only the positions that
 * onItemsUpdated queued. Physical cell i in GridLayoutData and adapter position i share the
 * LayoutInfo slot i.
 */
package com.belvinia.ecroandroid.ui.grid.layouts;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.ui.grid.adapters.RecyclerViewGridAdapter;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;

import java.util.ArrayList;

public class FixedGridLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Per-cell cache of the pixel rectangle and of the EXACTLY measure specs built from its size;
     * measure() must run after cellRect changes, or the specs keep the old size.
     */
    private static class LayoutInfo{
        Rect cellRect = new Rect();
        int widthSpec;
        int heightSpec;

        LayoutInfo() {}

        public void measure() {
            widthSpec = View.MeasureSpec.makeMeasureSpec(cellRect.width(), View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(cellRect.height(), View.MeasureSpec.EXACTLY);
        }
    }
    private GridLayoutData mLayoutData;
    private LayoutInfo[] mLayoutInfo;
    /**
     * Adapter positions reported one at a time since the last layout pass; the list is cleared
     * after every pass and on adapter change.
     */
    private ArrayList<Integer> mUpdatedChildPositions = new ArrayList<>();
    /**
     * -1 never equals a real size, so the first layout pass always computes the rectangles.
     */
    private int mLastWidth = -1;
    private int mLastHeight = -1;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The real child size comes from the EXACTLY specs in LayoutInfo, not from these params.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A structure change can mean new cells, and a changed view size means new cell sizes,
        // so in either case the rectangles are rebuilt before anything is laid out.
        if(state.didStructureChange() || getWidth() != mLastWidth || getHeight() != mLastHeight) {
            mLastWidth = getWidth();
            mLastHeight = getHeight();
            updateLayoutInfo();
            fillChildren(recycler);
        } else if(mUpdatedChildPositions.size() > 0) {
            for (Integer childPosition: mUpdatedChildPositions) {
                fillSingleChild(recycler, childPosition);
            }
        } else {
            fillChildren(recycler);
        }
        mUpdatedChildPositions.clear();
    }

    /**
     * mLayoutInfo must have at least getPhysicalCellCount() entries. Integer division drops
     * remainders: width 1000 with sizeX 12 gives columnWidth 83, so the columns cover 996 px. Cell
     * coordinates are 1-based, so a cell with x=3 and sizeX=2 gets left 166 and right 332.
     */
    private void updateLayoutInfo() {
        int rowHeight = getHeight() / mLayoutData.sizeY;
        int columnWidth = getWidth() / mLayoutData.sizeX;
        int layoutCellCount = mLayoutData.getPhysicalCellCount();
        for(int i = 0; i < layoutCellCount; i++) {
            Cell cellData = mLayoutData.getPhysicalCell(i);
            LayoutInfo layoutInfo = mLayoutInfo[i];
            layoutInfo.cellRect.left = (cellData.x - 1) * columnWidth;
            layoutInfo.cellRect.top = (cellData.y - 1) * rowHeight;
            layoutInfo.cellRect.right = (cellData.x - 1 + cellData.sizeX) * columnWidth;
            layoutInfo.cellRect.bottom = (cellData.y - 1 + cellData.sizeY) * rowHeight;
            layoutInfo.measure();
        }
    }

    /**
     * Scrapping the attached view first means layoutSingleView can fetch a freshly bound view and
     * add it without leaving two views attached.
     */
    private void fillSingleChild(RecyclerView.Recycler recycler, int childPosition) {
        View singleView = findViewByPosition(childPosition);
        if (singleView != null) {
            detachAndScrapView(singleView, recycler);
        }
        layoutSingleView(recycler, childPosition);
    }

    private void fillChildren(RecyclerView.Recycler recycler) {
        // All attached views go to scrap so the recycler can hand them back for the positions
        // below.
        detachAndScrapAttachedViews(recycler);
        for(int i = 0; i < mLayoutInfo.length; i++) {
            layoutSingleView(recycler, i);
        }
    }

    /**
     * The bounds start at the rectangle's top-left corner and take the decorated measured size, so
     * margins make the view smaller without moving it.
     */
    private void layoutSingleView(RecyclerView.Recycler recycler, int childPosition) {
        View childView = recycler.getViewForPosition(childPosition);
        addView(childView);
        LayoutInfo layoutInfo = mLayoutInfo[childPosition];
        measureChildWithDecorationsAndMargin(childView, layoutInfo.widthSpec, layoutInfo.heightSpec);
        int viewWidth = getDecoratedMeasuredWidth(childView);
        int viewHeight = getDecoratedMeasuredHeight(childView);
        layoutDecorated(childView, layoutInfo.cellRect.left, layoutInfo.cellRect.top, layoutInfo.cellRect.left + viewWidth, layoutInfo.cellRect.top + viewHeight);
    }

    /**
     * Subtracts margins and decoration insets from the cell specs so that the child plus its
     * insets fills exactly the cell rectangle.
     */
    private void measureChildWithDecorationsAndMargin(View child, int widthSpec, int heightSpec) {
        Rect decoratorInsets = new Rect();
        calculateItemDecorationsForChild(child, decoratorInsets);
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        child.measure(updateSpecWithExtra(widthSpec, lp.leftMargin + decoratorInsets.left, lp.rightMargin + decoratorInsets.right),
                updateSpecWithExtra(heightSpec, lp.topMargin + decoratorInsets.top, lp.bottomMargin + decoratorInsets.bottom));
    }

    /**
     * Example: EXACTLY 83 with insets 3 and 3 gives EXACTLY 77. UNSPECIFIED specs, and specs with
     * zero insets, come back unchanged.
     */
    private int updateSpecWithExtra(int spec, int startInset, int endInset) {
        if (startInset == 0 && endInset == 0) {
            return spec;
        }
        int mode = View.MeasureSpec.getMode(spec);
        if (mode == View.MeasureSpec.AT_MOST || mode == View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec) - startInset - endInset, mode);
        }
        return spec;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Only a RecyclerViewGridAdapter supplies layout data; any other adapter leaves the
        // previous data and array as they were.
        if (newAdapter != null && newAdapter instanceof RecyclerViewGridAdapter) {
            mLayoutData = ((RecyclerViewGridAdapter) newAdapter).getGridLayoutData();
            mLayoutInfo = new LayoutInfo[newAdapter.getItemCount()];
            for(int i = 0; i < mLayoutInfo.length; i++) {
                mLayoutInfo[i] = new LayoutInfo();
            }
        }
        mUpdatedChildPositions.clear();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        // A single-item change is queued for a partial layout; a wider change clears the queue,
        // which makes onLayoutChildren do a full fill.
        if(itemCount == 1) {
            Log.d("FixedGridLayoutManager", "updated single item at position " + positionStart);
            mUpdatedChildPositions.add(positionStart);
        } else {
            Log.d("FixedGridLayoutManager", "updated " + itemCount + " items");
            mUpdatedChildPositions.clear();
        }
    }
}
