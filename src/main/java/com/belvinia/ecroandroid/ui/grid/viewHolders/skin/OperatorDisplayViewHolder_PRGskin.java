/*
 * Main PRG layer of the operator display: a vertical line list from the client's PRG adapter, with
 * a red bar, info text, clerk text and input line around it. Each bind shows or hides the layer
 * from the client's flags. Showing makes each part visible, scrolls to the active line and copies
 * the three texts from the client's skinPRG.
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
public class OperatorDisplayViewHolder_PRGskin extends OperatorDisplayViewHolderSkin {

    RecyclerView mLinesRecyclerView;
    LinearLayout mPRGskin;
    LinearLayout mRedBar;
    TextView mInfoView;
    TextView mInputLineView;
    TextView mClerkView;

    public OperatorDisplayViewHolder_PRGskin(final View itemView) 
    {
        // The anonymous manager only overrides canScrollVertically, so vertical scrolling is
        // always allowed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        mLinesRecyclerView = itemView.findViewById(R.id.PRG_lines_recycler_view);
        mLinesRecyclerView.setHasFixedSize(true);
        mLinesRecyclerView.setLayoutManager(layoutManager);
        mLinesRecyclerView.setAdapter(OperatorDisplayClient.getInstance().getPRGskinLineAdapter());
        // A null item animator means line changes from the shared adapter are drawn at once,
        // without animation.
        mLinesRecyclerView.setItemAnimator(null);
        
        mPRGskin = itemView.findViewById(R.id.PRG_skin);

        // Get pointer to red bar
        mRedBar = itemView.findViewById(R.id.PRG_op_display_red_bar);
        
        // Get pointers to the PRG layout info view and input line view
        mInfoView = itemView.findViewById(R.id.PRG_op_display_info_view);
        mInputLineView = itemView.findViewById(R.id.PRG_op_display_input_line_view);

        // Get pointer to clerk view
        mClerkView = itemView.findViewById(R.id.PRG_op_display_clerk_view);
    }
    
    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell) 
    {
        if (OperatorDisplayClient.isPrgSkinVisible()) {
            show();
        }
        else if (OperatorDisplayClient.canHideSkin()) {
            hide();
        }
    }

    @Override
    public void show() {
        mPRGskin.setVisibility(View.VISIBLE);
        // Each child is made visible on its own as well as the container, since hide sets each of
        // them INVISIBLE individually.
        mRedBar.setVisibility(View.VISIBLE);
        mInfoView.setVisibility(View.VISIBLE);
        mClerkView.setVisibility(View.VISIBLE);
        
        mInputLineView.setVisibility(View.VISIBLE);
        scrollToActiveLineIfNecessary();
        
        mInfoView.setText(OperatorDisplayClient.getInstance().skinPRG.info); 
        mInputLineView.setText(OperatorDisplayClient.getInstance().skinPRG.inputLine);
        mClerkView.setText(OperatorDisplayClient.getInstance().skinPRG.clerkInfo);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the space the layer occupies; the texts stay set until the next show
        // replaces them.
        mPRGskin.setVisibility(View.INVISIBLE);
        mRedBar.setVisibility(View.INVISIBLE);
        mInfoView.setVisibility(View.INVISIBLE);
        mClerkView.setVisibility(View.INVISIBLE);
        mInputLineView.setVisibility(View.INVISIBLE);
    }

    private void scrollToActiveLineIfNecessary() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLinesRecyclerView.getLayoutManager();

        int lastVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        int activeLine = OperatorDisplayClient.getInstance().skinPRG.skinLines.getActiveLine();

        if (activeLine > lastVisibleItemPos || activeLine < firstVisibleItemPos) {
            linearLayoutManager.scrollToPosition(activeLine);
        }
    }
}
