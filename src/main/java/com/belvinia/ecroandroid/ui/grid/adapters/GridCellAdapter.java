/*
 * Feeds a RecyclerView with grid cells taken from a GridLayoutLogic. The item count and the data
 * for each position come from the logic. The view type of each position is its cell type's integer
 * value, and that value is turned back into a cell type to pick a layout resource and a holder
 * class, which is built by reflection. Binding hands the logic element for the position to the
 * holder and then has the holder bind itself.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutData;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutLogic;
import com.belvinia.ecroandroid.ui.grid.viewHolders.EcroEventViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.EmptyViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.MenuViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.OperatorDisplayViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.RecyclerViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.ReportViewHolder;

import java.lang.reflect.InvocationTargetException;

/**
 * Adapter for configurable grid
 */
public class GridCellAdapter extends RecyclerView.Adapter {

    /**
     * Source of every cell. The count, type and binding data are all read from it at call time, so
     * the adapter keeps no copy of the cells.
     */
    private GridLayoutLogic layout;

    public GridCellAdapter(GridLayoutLogic layout) {
        this.layout = layout;
        // Stable ids are declared while getItemId returns the position itself, so a cell's id is
        // just its index: the cell at position 7 has id 7.
        setHasStableIds(true);
    }

    /**
     * The holder class must have a public constructor taking a single View, since getConstructor
     * finds only public ones. If the lookup or construction fails, the stack trace is printed and
     * null is returned.
     */
    private RecyclerViewHolder inflateCellHolder(ViewGroup parent, int cellResource, Class<? extends RecyclerViewHolder> holderClass) {
        View button = LayoutInflater.from(parent.getContext()).inflate(cellResource, null);
        try {
            return holderClass.getConstructor(new Class[]{View.class}).newInstance(button);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return layout.getLogicCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RecyclerViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value produced by getItemViewType, so this maps it back to the cell type
        // it came from.
        Cell.Type cellType = Cell.Type.fromValue(viewType);
        switch (cellType) {
            case EMPTY:
                return inflateCellHolder(parent, R.layout.empty_cell_button, EmptyViewHolder.class);
            case ECRO_EVENT:
                return inflateCellHolder(parent, R.layout.cell_button, EcroEventViewHolder.class);
            case MENU:
                return inflateCellHolder(parent, R.layout.cell_button, MenuViewHolder.class);
            case REPORT:
                return inflateCellHolder(parent, R.layout.cell_button, ReportViewHolder.class);
            case OPERATOR_DISPLAY:
                return inflateCellHolder(parent, R.layout.cell_operator_display, OperatorDisplayViewHolder.class);
            // Cell types with no case here are logged and shown as empty cells.
            default:
                Log.d(this.getClass().getName(), "Unsupported cell type=" + viewType);
                return inflateCellHolder(parent, R.layout.empty_cell_button, EmptyViewHolder.class);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((RecyclerViewHolder) holder, position);
    }

    public void bindCell(RecyclerViewHolder holder, int position) {
        // bindGridElement takes no arguments, so it is called only after the element for this
        // position has been handed to the holder.
        holder.setGridElement(layout.getLogic(position));
        holder.bindGridElement();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the cell's Type value, which createCellViewHolder decodes with
        // Cell.Type.fromValue. For example, a MENU cell at any position gets MENU's value and so a
        // MenuViewHolder built on cell_button.
        return layout.getLogic(position).getType().getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellViewHolder(parent, viewType);
    }

    public GridLayoutData getLayoutData() {
        return layout.getLayoutData();
    }
}
