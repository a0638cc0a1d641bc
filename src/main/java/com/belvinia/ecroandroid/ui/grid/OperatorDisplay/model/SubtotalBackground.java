/*
 * Picks the active subtotal drawable when the bootstrap transaction-state listener exists and
 * reports an active transaction, otherwise the idle drawable.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.a.Bootstrap;

public class SubtotalBackground {

    public static int getBackground(){
        if (Bootstrap.trnStateListener != null &&
                Bootstrap.trnStateListener.isTransactionActive())
            return R.drawable.bg_subtotal_active;
        else
            return R.drawable.bg_subtotal_idle;
    }
}
