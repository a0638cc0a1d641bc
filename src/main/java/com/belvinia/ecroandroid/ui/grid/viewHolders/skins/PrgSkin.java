/*
 * Shows the program display, made of a scrolling line list bound to the controller's program view,
 * a red bar, and info, input-line and clerk texts. All of these come from programSkin on the
 * shared OperatorDisplayController. show makes each view visible one by one, scrolls the active
 * line into range, then writes the three texts. hide reverses the visibility only. update shows in
 * program mode and leaves everything unchanged while an error is shown.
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
public class PrgSkin extends OperatorDisplaySkin {

    LinearLayout skin;
    RecyclerView lines;

    LinearLayout redBar;

    TextView infoView;
    TextView inputLineView;
    TextView clerkView;

    public PrgSkin(View v){

        // The manager is vertical and not reversed, and overrides i() to return true; it is not
        // passed to the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext(),LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean i() {
                return true;
            }
        };

        lines = (RecyclerView)v.findViewById(R.id.PRG_lines_recycler_view);
        lines.setHasFixedSize(true);
        lines.setLayoutManager(layoutManager);
        lines.setAdapter(OperatorDisplayController.getInstance().getProgramView());
        // A null item animator turns off RecyclerView's default change animations for these rows.
        lines.setItemAnimator(null);

        skin = (LinearLayout) v.findViewById(R.id.PRG_skin);

        redBar = (LinearLayout) v.findViewById(R.id.PRG_op_display_red_bar);

        infoView = (TextView) v.findViewById(R.id.PRG_op_display_info_view);
        inputLineView = (TextView) v.findViewById(R.id.PRG_op_display_input_line_view);
        clerkView = (TextView) v.findViewById(R.id.PRG_op_display_clerk_view);

    }


    /**
     * The active index comes from programSkin.lines. If it lies above w() or below u(), for
     * example 12 against a range of 2 to 9, e(12) is called; otherwise the list stays where it is.
     */
    private void scrollToActiveLine() {

        LinearLayoutManager lst_lm = (LinearLayoutManager)lines.getLayoutManager();

        int lastVisible = lst_lm.w();
        int firstVisible = lst_lm.u();
        int activeLine = OperatorDisplayController.getInstance().programSkin.lines.getActiveLineIndex();
        if(activeLine>lastVisible || activeLine<firstVisible){
            lst_lm.e(activeLine);
        }
    }

    @Override
    public void show() {
        skin.setVisibility(View.VISIBLE);

        // Each child view is made visible individually, since hide sets each of them invisible
        // individually.
        redBar.setVisibility(View.VISIBLE);

        infoView.setVisibility(View.VISIBLE);
        clerkView.setVisibility(View.VISIBLE);
        inputLineView.setVisibility(View.VISIBLE);
        scrollToActiveLine();
        infoView.setText(OperatorDisplayController.getInstance().programSkin.info);
        inputLineView.setText(OperatorDisplayController.getInstance().programSkin.inputLine);
        // The clerk text is set every time show runs, after the scroll.
        clerkView.setText(OperatorDisplayController.getInstance().programSkin.clerk);
    }

    @Override
    public void update(CellOperatorDisplayLogic element) {
        if(OperatorDisplayController.isProgramShown()){
            show();
        }else if(OperatorDisplayController.isNotErrorShown()) {
            // When an error is shown, the program views keep their current visibility.
            hide();
        }
    }

    @Override
    public void hide() {
        // Visibility is dropped on all five views, but the texts are kept until the next show
        // replaces them.
        skin.setVisibility(View.INVISIBLE);
        redBar.setVisibility(View.INVISIBLE);
        infoView.setVisibility(View.INVISIBLE);
        clerkView.setVisibility(View.INVISIBLE);
        inputLineView.setVisibility(View.INVISIBLE);
    }
}
