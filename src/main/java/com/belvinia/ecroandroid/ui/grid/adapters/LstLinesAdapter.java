/*
 * Shows a LineDisplayList in a RecyclerView and registers itself as the list's listener in the
 * constructor. Line updates map to notifyItemChanged, clears and scrolls map to
 * notifyDataSetChanged, and active-line changes scroll the layout manager. setLayoutManager must
 * be called before the first SetActiveLine reaches the list, because onActiveLineChanged uses the
 * layout manager directly.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.DisplayLine;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.LineDisplayList;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.LineStore;
import com.belvinia.ecroandroid.ui.grid.viewHolders.LSTLinesViewHolder;

public class LstLinesAdapter extends RecyclerView.Adapter implements LineStore.LineStoreListener {
    LinearLayoutManager layoutManager;
    private LineDisplayList operatorDisplay;

    public LstLinesAdapter(LineDisplayList operatorDisplay) {
        this.operatorDisplay = operatorDisplay;
        this.operatorDisplay.setListener(this);
    }

    @Override
    public int getItemCount() {
        return operatorDisplay.getLineCount() + 1;
    }

    public LSTLinesViewHolder createLineViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout parameters from the row
        // layout's root.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_line, null);
        return new LSTLinesViewHolder(v);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindLineViewHolder((LSTLinesViewHolder)holder,position);
    }

    public void bindLineViewHolder(LSTLinesViewHolder holder, int position) {
        // the selection count of a line is stored on the line before it
        DisplayLine nextLine = operatorDisplay.lines.get(position - 1);
        // At position 0 the lookup key is -1, which holds no line, so the count is 0.
        int lineSelect = nextLine == null ? 0 : nextLine.count;
        // A position with no stored line passes null; the row is highlighted when the position
        // equals the stored active line number.
        holder.bindLine(operatorDisplay.lines.get(position), position == operatorDisplay.getActiveLine(), lineSelect);
    }

    @Override
    public void onLineUpdated(int lineNumber) {
        // LineStore line numbers are used directly as adapter positions.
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

    @Override
    public void onActiveLineChanged(int activeLine) {
        layoutManager.scrollToPosition(activeLine);
    }
}
