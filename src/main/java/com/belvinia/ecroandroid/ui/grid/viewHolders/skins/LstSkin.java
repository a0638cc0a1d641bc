/*
 * Shows a vertical list of lines in a RecyclerView whose adapter is the controller's register
 * view, and keeps the active line on screen. That register view is also handed the same layout
 * manager the list uses, so both share one instance. update shows the list when the controller
 * reports list mode. When an error is shown, the list is left exactly as it was.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skins;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayController;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class LstSkin extends OperatorDisplaySkin {

    RecyclerView lineList;
    LinearLayout skinLayout;

    public LstSkin(View v){

        // The manager is vertical and not reversed, and overrides i() to return true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext(),LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean i() {
                return true;
            }
        };

        lineList = (RecyclerView)v.findViewById(R.id.LST_lines_recycler_view);
        lineList.setHasFixedSize(true);
        lineList.setLayoutManager(layoutManager);
        lineList.setAdapter(OperatorDisplayController.getInstance().getRegisterView());
        // The adapter receives this exact layout manager instance, the same one set on lineList
        // just above.
        OperatorDisplayController.getInstance().getRegisterView().attachLayoutManager(layoutManager);
        // A null item animator turns off RecyclerView's default change animations for these rows.
        lineList.setItemAnimator(null);

        skinLayout = (LinearLayout) v.findViewById(R.id.LST_skin);

    }

    /**
     * For example, if w() gives 7 and u() gives 3, an active index of 9 is past the last value and
     * e(9) is called. An index of 5 lies inside the range, so nothing is called.
     */
    private void scrollToActiveLine() {
        LinearLayoutManager lst_lm = (LinearLayoutManager)lineList.getLayoutManager();

        int lastVisible = lst_lm.w();
        int firstVisible = lst_lm.u();
        // The index comes from listSkin.lines on the controller, not from the adapter bound to
        // this list.
        int activeLine = OperatorDisplayController.getInstance().listSkin.lines.getActiveLineIndex();
        if(activeLine>lastVisible || activeLine<firstVisible){
            lst_lm.e(activeLine);
        }
    }

    @Override
    public void show() {
        skinLayout.setVisibility(View.VISIBLE);
        lineList.setVisibility(View.VISIBLE);
        scrollToActiveLine();
    }

    @Override
    public void update(CellOperatorDisplayLogic element) {
        if(OperatorDisplayController.isListShown()){
            show();
        }else if(OperatorDisplayController.isNotErrorShown()){
            hide();
        }
    }

    @Override
    public void hide() {
        skinLayout.setVisibility(View.INVISIBLE);
        lineList.setVisibility(View.INVISIBLE);
    }
}
