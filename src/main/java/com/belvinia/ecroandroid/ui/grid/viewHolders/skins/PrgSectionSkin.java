/*
 * Shows a program section as a scrolling list of lines, whose adapter is the controller's section
 * view, above an info line and an input line. All displayed values come from sectionSkin on the
 * shared OperatorDisplayController. show makes the views visible, scrolls the active line into
 * range, then writes the texts. update shows in section mode and hides only when no error is
 * shown. Unlike the register list, this layout manager is not passed to its adapter.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skins;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayController;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class PrgSectionSkin extends OperatorDisplaySkin {

    LinearLayout sectionSkin;
    RecyclerView sectionLines;

    TextView infoView;
    TextView inputLineView;

    public PrgSectionSkin(View v){

        // The manager is vertical and not reversed, and overrides i() to return true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext(),LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean i() {
                return true;
            }
        };

        sectionLines = (RecyclerView)v.findViewById(R.id.PRG_section_lines_recycler_view);
        sectionLines.setHasFixedSize(true);
        sectionLines.setLayoutManager(layoutManager);
        sectionLines.setAdapter(OperatorDisplayController.getInstance().getSectionView());
        // A null item animator turns off RecyclerView's default change animations for these rows.
        sectionLines.setItemAnimator(null);

        sectionSkin = (LinearLayout) v.findViewById(R.id.PRG_sectionSkin);
        infoView = (TextView) v.findViewById(R.id.PRG_section_op_display_info_view);
        inputLineView = (TextView) v.findViewById(R.id.PRG_section_op_display_input_line_view);
    }


    private void scrollToActiveLine() {

        LinearLayoutManager lst_lm = (LinearLayoutManager)sectionLines.getLayoutManager();

        int lastVisible = lst_lm.w();
        int firstVisible = lst_lm.u();
        int activeLine = OperatorDisplayController.getInstance().sectionSkin.lines.getActiveLineIndex();
        if(activeLine>lastVisible || activeLine<firstVisible){
            lst_lm.e(activeLine);
        }
    }

    @Override
    public void show() {
        sectionSkin.setVisibility(View.VISIBLE);
        // The input line gets its own visibility set here, separate from the container's, and hide
        // mirrors this.
        inputLineView.setVisibility(View.VISIBLE);
        scrollToActiveLine();
        infoView.setText(OperatorDisplayController.getInstance().sectionSkin.info);
        inputLineView.setText(OperatorDisplayController.getInstance().sectionSkin.inputLine);
    }

    @Override
    public void update(CellOperatorDisplayLogic element) {
        if(OperatorDisplayController.isSectionShown()){
            show();
        }else if(OperatorDisplayController.isNotErrorShown()) {
            // When an error is shown, the section views keep whatever visibility they had.
            hide();
        }
    }

    @Override
    public void hide() {
        // Texts are not cleared here; the next show overwrites them from the controller.
        sectionSkin.setVisibility(View.INVISIBLE);
        inputLineView.setVisibility(View.INVISIBLE);
    }
}
