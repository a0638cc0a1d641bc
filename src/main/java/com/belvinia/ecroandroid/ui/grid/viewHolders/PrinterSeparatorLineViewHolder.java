/*
 * Holds a separator row of the printer list; it keeps only the view, since there is no data to
 * bind.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class PrinterSeparatorLineViewHolder extends RecyclerView.ViewHolder
{
    public PrinterSeparatorLineViewHolder(View view)
    {
        super(view);
    }
}
