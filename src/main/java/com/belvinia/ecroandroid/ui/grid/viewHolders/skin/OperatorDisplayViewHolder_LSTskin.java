/*
 * List layer of the operator display: a vertical RecyclerView fed by the client's shared line
 * adapter, shown or hidden on each bind from the client's flags. Showing also scrolls the list so
 * that the client's active line comes into view.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skin;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class OperatorDisplayViewHolder_LSTskin extends OperatorDisplayViewHolderSkin {

    RecyclerView mLinesRecyclerView;
    LinearLayout mLSTskin;
    
    public OperatorDisplayViewHolder_LSTskin(final View itemView) 
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
 
        mLinesRecyclerView = itemView.findViewById(R.id.LST_lines_recycler_view);
        // A fixed size tells RecyclerView that adapter changes never resize it, and a null
        // animator makes line updates apply without animation.
        mLinesRecyclerView.setHasFixedSize(true);
        mLinesRecyclerView.setLayoutManager(layoutManager);
        mLinesRecyclerView.setAdapter(OperatorDisplayClient.getInstance().getLSTSkinLineAdapter());
        mLinesRecyclerView.setItemAnimator(null);
        
        mLSTskin = itemView.findViewById(R.id.LST_skin);
    }
    
    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell) 
    {
        if (OperatorDisplayClient.isLstSkinVisible()) {
            show();
        }
        else if (OperatorDisplayClient.canHideSkin()) {
            hide();
        }
    }

    @Override
    public void show() {
        mLSTskin.setVisibility(View.VISIBLE);
        mLinesRecyclerView.setVisibility(View.VISIBLE);
        
        scrollToActiveLineIfNecessary();
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the layout's space, unlike the GONE used by the message and error
        // layers.
        mLSTskin.setVisibility(View.INVISIBLE);
        mLinesRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void scrollToActiveLineIfNecessary()
    {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLinesRecyclerView.getLayoutManager();

        // Both finders return NO_POSITION (-1) when no row is completely visible, so any active
        // line of 0 or more then takes the first branch.
        int lastVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        
        int activeLine = OperatorDisplayClient.getInstance().skinLST.skinLines.getActiveLine();
        
        if (activeLine > lastVisibleItemPos) {
            linearLayoutManager.scrollToPosition(activeLine + 1);
        }
        
        if (activeLine < firstVisibleItemPos) {
            linearLayoutManager.scrollToPosition(activeLine);
        }
    }
}
