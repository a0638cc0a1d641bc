/*
 * Renders the cells of a grid layout as RecyclerView items, taking all data from GridLayoutLogic
 * by position. Each cell's type value is its view type; onCreateViewHolder maps it back to a
 * layout and holder class and builds the holder by reflection, and onBindViewHolder gives the
 * holder the cell logic for its position before binding.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutData;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutLogic;
import com.belvinia.ecroandroid.ui.grid.viewHolders.ActiveViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.EcroEventViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.EmptyViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.MenuViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.OperatorDisplayViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.RecyclerViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.ReportViewHolder;

import java.lang.reflect.InvocationTargetException;

public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    public GridLayoutData getGridLayoutData() {
        return mGridLayoutLogic.getGridLayoutData();
    }

    private GridLayoutLogic mGridLayoutLogic;

    public RecyclerViewGridAdapter(GridLayoutLogic gridLayoutLogic) {
        super();
        mGridLayoutLogic = gridLayoutLogic;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Enum values without a case below are logged and shown as empty cells.
        Cell.Type cellType = Cell.Type.fromValue(viewType);
        switch (cellType) {
            case EMPTY:
                return CreateViewHolder(parent, R.layout.empty_cell_button, EmptyViewHolder.class);
            case ECRO_EVENT:
                // The button-like types share the cell_button layout and differ only in holder
                // class, while the operator display has its own layout.
                return CreateViewHolder(parent, R.layout.cell_button, EcroEventViewHolder.class);
            case MENU:
                return CreateViewHolder(parent, R.layout.cell_button, MenuViewHolder.class);
            case REPORT:
                return CreateViewHolder(parent,R.layout.cell_button, ReportViewHolder.class);
            case ACTIVE:
                return CreateViewHolder(parent, R.layout.cell_button, ActiveViewHolder.class);
            case OPERATOR_DISPLAY:
                return CreateViewHolder(parent,R.layout.cell_operator_display, OperatorDisplayViewHolder.class);
            default:
                Log.d(getClass().getName(), "Unsupported cell type=" + viewType);
                return CreateViewHolder(parent, R.layout.empty_cell_button, EmptyViewHolder.class);
        }
    }

    /**
     * The holder class must declare a public constructor taking just a View, since getConstructor
     * finds public constructors only.
     */
    private RecyclerViewHolder CreateViewHolder(ViewGroup parent, int layoutId, Class<? extends RecyclerViewHolder> recyclerViewHolder)
     {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        RecyclerViewHolder viewHolder = null;
        try {
            viewHolder = recyclerViewHolder.getConstructor( View.class).newInstance(view);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {

        // The cell type's integer value serves as the view type, so Cell.Type.fromValue in
        // onCreateViewHolder must map it back to the same type.
        return mGridLayoutLogic.getCellLogic(position).getType().getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder viewHolder, int position) {
        // The cell logic is set before bindGridElement so a recycled holder binds the cell now at
        // this position.
        viewHolder.setGridElement(mGridLayoutLogic.getCellLogic(position));
        viewHolder.bindGridElement();
    }

    @Override
    public int getItemCount() {
        return mGridLayoutLogic.getCellCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
