/*
 * Chooses the subtotal line background: the active drawable while the transaction state monitor
 * reports an active transaction, otherwise the idle one.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.R;

public class REG_SubtotalLineBackgroundManager {
    public static int getBackgroundDrawableResourceId()
    {
        int backgroundDrawableResourceId = R.drawable.bg_subtotal_idle;
        // A missing monitor counts as no active transaction.
        if(BizLogicFeaturesManager.getInstance().mTrnStateMonitor != null && BizLogicFeaturesManager.getInstance().mTrnStateMonitor.isTransactionActive())
        {
            backgroundDrawableResourceId = R.drawable.bg_subtotal_active;
        }

        return backgroundDrawableResourceId;
    }
}
