/*
 * Shows two lines of message text taken from messageSkin on the shared OperatorDisplayController.
 * update shows it in message mode and hides it only when no error is shown. Any other state leaves
 * it untouched.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayController;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

/**
 * Deprecated
 */

@Deprecated
public class MsgSkin extends OperatorDisplaySkin {

    ViewGroup skinView;
    TextView line1View;
    TextView line2View;

    public MsgSkin(View v){

        skinView = (ViewGroup) v.findViewById(R.id.MSG_skin);
        line1View = (TextView) v.findViewById(R.id.MSG_skin_line1_view);
        line2View = (TextView) v.findViewById(R.id.MSG_skin_line2_view);
    }

    @Override
    public void show() {
        skinView.setVisibility(View.VISIBLE);
        line1View.setText(OperatorDisplayController.getInstance().messageSkin.line1);
        line2View.setText(OperatorDisplayController.getInstance().messageSkin.line2);
    }

    @Override
    public void update(CellOperatorDisplayLogic element) {
        // When an error is shown, neither branch runs and the message panel stays as it was.
        if(OperatorDisplayController.isMessageShown()){
            show();
        }else if(OperatorDisplayController.isNotErrorShown()) {
            hide();
        }
    }

    @Override
    public void hide() {
        skinView.setVisibility(View.INVISIBLE);
        // Both lines are blanked on hide, so stale text is gone before the next show sets new
        // values.
        line1View.setText("");
        line2View.setText("");
    }
}
