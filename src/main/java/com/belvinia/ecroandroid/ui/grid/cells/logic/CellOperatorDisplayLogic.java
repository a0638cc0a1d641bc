/*
 * Links a cell to the shared OperatorDisplayClient. Subscribing with a non-null client registers
 * the cell as a listener. After that, touches, releases and sub-element clicks are forwarded to
 * the client, and data changes trigger contentsChanged.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellOperatorDisplay;

public class CellOperatorDisplayLogic extends CellLogic<CellOperatorDisplay> implements OperatorDisplayClient.Listener {

    /**
     * True between a subscribe and an unsubscribe that both had a non-null client; gates each
     * forwarded input.
     */
    private boolean mSubscribed;

    public CellOperatorDisplayLogic(CellOperatorDisplay cellData, int managerId) {
        super(cellData, managerId);

    }

    // ====================================================================================================
    // OperatorDisplayClient.Listener implementation
    // ====================================================================================================
    @Override
    public void onDataChanged() {
        contentsChanged();
    }

    @Override
    public void subscribeOutputEvents(final ECROClient ecr) {
        if (ecr != null) {
            OperatorDisplayClient.getInstance().addListener(this);
            mSubscribed = true;
        }
    }

    @Override
    public void unsubscribeOutputEvents(final ECROClient ecr) {
        // A null client leaves both the registration and the flag unchanged.
        if (ecr != null) {
            OperatorDisplayClient.getInstance().removeListener(this);
            mSubscribed = false;
        }
    }

    @Override
    public boolean onTouch() {
        if (mSubscribed)
            OperatorDisplayClient.getInstance().onTouch();

        // An unsubscribed cell reports the touch as not handled.
        return mSubscribed;
    }

    @Override
    public void onRelease() {
        if (mSubscribed)
            OperatorDisplayClient.getInstance().onRelease();
    }

    @Override
    public void onSubElementClick() {
        if (mSubscribed)
            OperatorDisplayClient.getInstance().onSubElementClick();
    }
}
