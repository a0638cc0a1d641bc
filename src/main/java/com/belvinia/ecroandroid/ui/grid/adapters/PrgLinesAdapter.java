/*
 * Shows a LineStore in a RecyclerView, one row per position below its lineCount, and registers
 * itself as the store's listener in the constructor. Line updates refresh the matching row, clears
 * and scrolls rebind every row, and the active line is highlighted by comparing each position with
 * the store's active line number.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.LineStore;
import com.belvinia.ecroandroid.ui.grid.viewHolders.PRGLinesViewHolder;

public class PrgLinesAdapter extends RecyclerView.Adapter implements LineStore.LineStoreListener {
    private LineStore lineStore;

    public PrgLinesAdapter(LineStore lineStore) {
        this.lineStore = lineStore;
        this.lineStore.setListener(this);
    }

    @Override
    public int getItemCount() {
        // No extra row here, unlike LstLinesAdapter: lineCount 5 gives rows 0..4.
        return lineStore.getLineCount();
    }

    public PRGLinesViewHolder createLineViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout parameters from the row
        // layout's root.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prg_line, null);
        return new PRGLinesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLineViewHolder((PRGLinesViewHolder)holder,position);
    }

    public void bindLineViewHolder(PRGLinesViewHolder holder, int position) {
        // A position below the line count may have no stored line; it is bound with empty
        // text.
        holder.bindTransactionLine(lineStore.lines.get(position) != null ? lineStore.lines.get(position).text : "",position == lineStore.getActiveLine());
    }

    @Override
    public void onLineUpdated(int lineNumber) {
        // Line numbers are used directly as adapter positions.
        notifyItemChanged(lineNumber);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLineViewHolder(parent,viewType);
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * A plain LineStore never calls this; the highlight change arrives through the two
     * onLineUpdated calls in setActiveLine.
     */
    @Override
    public void onActiveLineChanged(int activeLine) {
    }
}
