/*
 * Error layer of the operator display: it reads its visibility and texts from the
 * OperatorDisplayClient singleton rather than from the bound cell. It hides by collapsing the
 * layout and clearing both texts.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class OperatorDisplayViewHolder_ERRskin extends OperatorDisplayViewHolderSkin {
    
    ViewGroup mErrorLayout;
    TextView mErrorNumber;
    TextView mErrorMsg;

    public OperatorDisplayViewHolder_ERRskin(final View itemView) {
        mErrorLayout = itemView.findViewById(R.id.ERR_skin);
        mErrorNumber = itemView.findViewById(R.id.ERR_skin_error_number_view);
        mErrorMsg = itemView.findViewById(R.id.ERR_skin_error_msg_view);

        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout replays a full press on the client in order: touch,
                // then release, then the sub-element click.
                OperatorDisplayClient.getInstance().onTouch();
                OperatorDisplayClient.getInstance().onRelease();
                OperatorDisplayClient.getInstance().onSubElementClick();
            }
        });
    }
    
    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell) {
        // Unlike the other layers, this one hides whenever the error flag is off, without asking
        // canHideSkin.
        if (OperatorDisplayClient.isErrorSkinVisible()) {
            show();
        }
        else {
            hide();
        }
    }

    @Override
    public void show() {
        mErrorLayout.setVisibility(View.VISIBLE);
        // The texts are read at each show, so they reflect the client's error values at bind time.
        mErrorNumber.setText(OperatorDisplayClient.getInstance().skinERR.errorNumber);
        mErrorMsg.setText(OperatorDisplayClient.getInstance().skinERR.errorMsg);
    }

    @Override
    public void hide() {
        mErrorLayout.setVisibility(View.GONE);
        mErrorNumber.setText("");
        mErrorMsg.setText("");
    }
}
