/*
 * PRG section layer of the operator display: a vertical list of lines from the client's section
 * adapter, plus an info text and an input line, all read from the client's skinPRGSection. Each
 * bind shows or hides the layer from the client's flags, and showing also scrolls the list to the
 * active line.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class OperatorDisplayViewHolder_PRGSectionSkin extends OperatorDisplayViewHolderSkin {

    RecyclerView mLinesRecyclerView;
    LinearLayout mPRGSectionSkin;
    TextView mInfoView;
    TextView mInputLineView;

    public OperatorDisplayViewHolder_PRGSectionSkin(final View itemView) 
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        mLinesRecyclerView = itemView.findViewById(R.id.PRG_section_lines_recycler_view);
        mLinesRecyclerView.setHasFixedSize(true);
        mLinesRecyclerView.setLayoutManager(layoutManager);
        // The adapter comes from the client singleton, so the line data lives there and this
        // holder only presents it.
        mLinesRecyclerView.setAdapter(OperatorDisplayClient.getInstance().getPRGSectionSkinLineAdapter());
        mLinesRecyclerView.setItemAnimator(null);
        
        mPRGSectionSkin = itemView.findViewById(R.id.PRG_sectionSkin);
        
        // Get pointers to the PRG layout info view and input line view
        mInfoView = itemView.findViewById(R.id.PRG_section_op_display_info_view);
        mInputLineView = itemView.findViewById(R.id.PRG_section_op_display_input_line_view);
    }
    
    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell)
    {
        if (OperatorDisplayClient.isPrgSectionSkinVisible()) {
            show();
        }
        else if (OperatorDisplayClient.canHideSkin()) {
            // Hiding is skipped when canHideSkin is false, leaving the layer in its current state.
            hide();
        }
    }

    @Override
    public void show() {
        mPRGSectionSkin.setVisibility(View.VISIBLE);
        
        // Only the input line is toggled on its own; the info view's visibility is not set here.
        mInputLineView.setVisibility(View.VISIBLE);
        scrollToActiveLineIfNecessary();
        
        mInfoView.setText(OperatorDisplayClient.getInstance().skinPRGSection.info); 
        mInputLineView.setText(OperatorDisplayClient.getInstance().skinPRGSection.inputLine);
    }

    @Override
    public void hide() {
        // Hiding keeps the layout's space and leaves the texts in place; the next show overwrites
        // them.
        mPRGSectionSkin.setVisibility(View.INVISIBLE);
        mInputLineView.setVisibility(View.INVISIBLE);
    }
    
    private void scrollToActiveLineIfNecessary() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLinesRecyclerView.getLayoutManager();

        int lastVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        int activeLine = OperatorDisplayClient.getInstance().skinPRGSection.skinLines.getActiveLine();

        if (activeLine > lastVisibleItemPos || activeLine < firstVisibleItemPos) {
            linearLayoutManager.scrollToPosition(activeLine);
        }
    }
}
