/*
 * Shows the transaction lines held in a TransactionLines model, reading the model's lines list
 * directly for both the count and binding. It listens to the model, so adding a line inserts one
 * row and clearing refreshes everything. There is a single row layout, so view types are ignored.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model.TransactionLines;
import com.belvinia.ecroandroid.ui.grid.viewHolders.REGTransactionLineViewHolder;

/**
 * Adapter for displaying transaction lines in REG. Talks to TransactionLines class via model
 */
public class TransactionLineAdapter extends RecyclerView.Adapter implements TransactionLines.TransactionLinesListener {

    private TransactionLines model;

    public TransactionLineAdapter(TransactionLines model) {
        this.model = model;
        // After this call the model reports its changes back through onCleared and onLineAdded.
        this.model.setListener(this);
    }

    @Override
    public int getItemCount() {
        return model.lines.size();
    }

    /**
     * viewType is unused; every row is built from the same transaction_line layout.
     */
    public REGTransactionLineViewHolder inflateTransactionHolder(ViewGroup parent, int viewType) {
        View transactionLine = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_line, null);
        return new REGTransactionLineViewHolder(transactionLine);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransactionLine((REGTransactionLineViewHolder) holder, position);
    }

    public void bindTransactionLine(REGTransactionLineViewHolder holder, int position) {
        holder.bindTransactionLine(model.lines.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateTransactionHolder(parent, viewType);
    }

    @Override
    public void onCleared() {
        // A full refresh is used because after a clear the old row count no longer matches
        // model.lines.
        notifyDataSetChanged();
    }

    @Override
    public void onLineAdded(int position) {
        notifyItemInserted(position);
    }
}
