/*
 * Shows one transaction line's text, with ">" beside it when active and a blank otherwise.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;

public  class PRGLinesViewHolder extends RecyclerView.ViewHolder
{
    private TextView mTransactionLineView;
    private TextView mActiveLine;

    public PRGLinesViewHolder(View itemView)
    {
        super(itemView);
        mTransactionLineView = itemView.findViewById(R.id.prg_line_text);
        mActiveLine = itemView.findViewById(R.id.prg_line_active);
    }

    public void bindTransactionLine(String displayLine, boolean isActive)
    {
        mTransactionLineView.setText(displayLine);
        // A space rather than empty text keeps the marker view holding a character when inactive.
        mActiveLine.setText(isActive ? ">" : " ");
    }
}
