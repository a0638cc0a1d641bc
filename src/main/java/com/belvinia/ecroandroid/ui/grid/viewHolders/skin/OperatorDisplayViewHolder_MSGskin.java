/*
 * Message layer of the operator display: two text lines are filled from the client's skinMSG when
 * shown, and are collapsed with GONE and emptied when hidden.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class OperatorDisplayViewHolder_MSGskin extends OperatorDisplayViewHolderSkin {

    ViewGroup mMsgLayout;
    TextView mMsgLine1;
    TextView mMsgLine2;

    public OperatorDisplayViewHolder_MSGskin(final View itemView) {
        mMsgLayout = itemView.findViewById(R.id.MSG_skin);
        mMsgLine1 = itemView.findViewById(R.id.MSG_skin_line1_view);
        mMsgLine2 = itemView.findViewById(R.id.MSG_skin_line2_view);
    }
    
    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell) 
    {
        // When the visible flag is on, the layer shows; when it is off, the layer hides only if
        // canHideSkin allows it, and otherwise stays as it was.
        if (OperatorDisplayClient.isMsgSkinVisible()) {
            show();
        }
        else if (OperatorDisplayClient.canHideSkin()) {
            hide();
        }
    }

    @Override
    public void show() {
        // Both lines are read from the client at show time, so each bind refreshes them.
        mMsgLayout.setVisibility(View.VISIBLE);
        mMsgLine1.setText(OperatorDisplayClient.getInstance().skinMSG.msgLine1);
        mMsgLine2.setText(OperatorDisplayClient.getInstance().skinMSG.msgLine2);
    }

    @Override
    public void hide() {
        mMsgLayout.setVisibility(View.GONE);
        mMsgLine1.setText("");
        mMsgLine2.setText("");
    }
}
