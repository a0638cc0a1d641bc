/*
 * Shows an error panel whose number and message come from the errorSkin state on the shared
 * OperatorDisplayController instance. update shows the panel when the controller reports an error
 * and hides it otherwise. Tapping the panel sends key down, key up and clear to the controller.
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
public class ErrorSkin extends OperatorDisplaySkin {

    ViewGroup errorView;
    TextView errorNumberView;
    TextView errorMsgView;

    public ErrorSkin(View v){
        errorView = (ViewGroup) v.findViewById(R.id.ERR_skin);
        errorNumberView =  (TextView) v.findViewById(R.id.ERR_skin_error_number_view);
        errorMsgView =  (TextView) v.findViewById(R.id.ERR_skin_error_msg_view);

        // The three calls go out in this order on every tap: a key down, its matching key up, and
        // then a clear.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperatorDisplayController.getInstance().sendKeyDown();
                OperatorDisplayController.getInstance().sendKeyUp();
                OperatorDisplayController.getInstance().sendClear();
            }
        });
    }

    @Override
    public void show() {
        errorView.setVisibility(View.VISIBLE);
        // Each show re-reads both values from the controller, so the panel reflects the error
        // state at the time of the call.
        errorNumberView.setText(OperatorDisplayController.getInstance().errorSkin.errorNumber);
        errorMsgView.setText(OperatorDisplayController.getInstance().errorSkin.errorMessage);
    }

    @Override
    public void update(CellOperatorDisplayLogic element) {
        // This is the only skin whose update hides unconditionally; the other skins hide only when
        // no error is shown.
        if(OperatorDisplayController.isErrorShown()){
            show();
        }else{
            hide();
        }
    }

    @Override
    public void hide() {
        errorView.setVisibility(View.INVISIBLE);
        // Clearing both texts on hide means a later show never flashes the previous error before
        // the new values are set.
        errorNumberView.setText("");
        errorMsgView.setText("");
    }
}
