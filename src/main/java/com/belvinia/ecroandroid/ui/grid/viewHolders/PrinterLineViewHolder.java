/*
 * Holds one text row of the printer-output list. The text view is found once here, and
 * bindTransactionLine writes each new line into it.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;

public class PrinterLineViewHolder extends RecyclerView.ViewHolder
{
    private TextView mPrinterLineView;

    public PrinterLineViewHolder(View view)
    {
        super(view);

        // The row layout must contain printer_line_text; otherwise this is null and binding
        // throws.
        mPrinterLineView = (TextView) view.findViewById(R.id.printer_line_text);
    }

    public void bindTransactionLine(String transactionLine)
    {
        mPrinterLineView.setText(transactionLine);
    }
}
