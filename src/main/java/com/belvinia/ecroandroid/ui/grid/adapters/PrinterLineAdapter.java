/*
 * Shows the lines of a ReceiptBuffer in a RecyclerView and registers itself as the buffer's
 * listener, so changes in the buffer become adapter notifications. Each entry is either a text
 * line (view type 1) or a separator (view type 2). Only text lines receive data at bind time; a
 * separator row is just its inflated layout.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OnScreenPrinter.ReceiptBuffer;
import com.belvinia.ecroandroid.ui.grid.viewHolders.PrinterLineViewHolder;
import com.belvinia.ecroandroid.ui.grid.viewHolders.PrinterSeparatorLineViewHolder;

/**
 * Adapter to display receipt lines
 */
public class PrinterLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ReceiptBuffer.ReceiptListener {

    private ReceiptBuffer printerData;

    public PrinterLineAdapter(ReceiptBuffer data) {
        this.printerData = data;
        // Registering here means buffer notifications reach this adapter as soon as it is
        // constructed, before it is attached to any RecyclerView.
        printerData.setListener(this);
    }

    @Override
    public int getItemCount() {
        return printerData.getLineCount();
    }

    @Override
    public void onLinesAdded(int positionStart, int itemCount) {
        // Forwards the buffer's inserted range unchanged, so these positions must already match
        // the indexes used by getEntry.
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 2 separators have no case because their layout carries no line data.
        switch (holder.getItemViewType()) {
            case 1:
                ((PrinterLineViewHolder) holder)
                        .bindTransactionLine(printerData.getEntry(position).line);
                break;
        }
    }

    /**
     * @return the view type of the item at position {@code position} for the purposes of view recycling.
     */
    @Override
    public int getItemViewType(int position) {
        // These two values are the only ones onCreateViewHolder handles, so the two methods must
        // stay in step.
        return printerData.getEntry(position).isSeparator ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View label = LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_line, null);
                holder = new PrinterLineViewHolder(label);
                break;
            case 2:
                View separator = LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_separator_line, null);
                holder = new PrinterSeparatorLineViewHolder(separator);
                break;
        }
        return holder;
    }

    @Override
    public void onPageEvicted(int pageIndex) {
        // Reports the first pageIndex rows as removed, so pageIndex 3 removes positions 0 to 2. It
        // then asks for a full rebind of what remains.
        notifyItemRangeRemoved(0, pageIndex);
        notifyDataSetChanged();
    }
}
