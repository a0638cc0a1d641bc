/*
 * Shows one selected-item line in a RecyclerView row; the text view is looked up once per holder,
 * and each bind writes a SkinItem's content and a text color chosen from its mark.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.SkinItem;

public class SelectedItemsLinesViewHolder extends RecyclerView.ViewHolder {

    private TextView mTransactionLineView;

    public SelectedItemsLinesViewHolder(View itemView) {
        super(itemView);

        mTransactionLineView = itemView.findViewById(R.id.transaction_text);
    }

    public void bindTransactionLine(SkinItem transactionLine) {
        mTransactionLineView.setText(transactionLine.content);

        // Marks other than Mark_LinkedPlu and Mark_None set no color, so the row keeps the color
        // from whatever line it showed before.
        switch (transactionLine.itemMark) {
            case Mark_LinkedPlu: {
                int color = GlobalContextHelper.getContext().getResources().getColor(R.color.dark_blue);
                mTransactionLineView.setTextColor(color);
            }
            break;
            case Mark_None: {
                int color = GlobalContextHelper.getContext().getResources().getColor(R.color.text_input_line);
                mTransactionLineView.setTextColor(color);
            }
            break;
        }
    }

}
