package com.belvinia.ecroandroid.BizLogic.LogSenderResponse;

import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;
import com.google.gson.annotations.Expose;

public class EcroEventsOutMacro {
    @Expose()
    public boolean conditionIsTransactionActive = false;
    @Expose()
    public boolean conditionIsTransactionNotActive = false;
    @Expose()
    public EcroEventOut[] ecroEventsOut;
    @Expose()
    public String macroFailDisplayMessage = null;

    private boolean isTransactionActive() {
        // Without a transaction state monitor no transaction is considered active
        if (BizLogicFeaturesManager.getInstance().mTrnStateMonitor == null)
            return false;
        return BizLogicFeaturesManager.getInstance().mTrnStateMonitor.isTransactionActive();
    }

    /**
     * Setting neither condition lets the macro always run; setting both means it never can, since
     * one of the two checks fails whatever the transaction state.
     */
    public boolean canRunMacro() {
        if (conditionIsTransactionActive && !isTransactionActive())
            // Condition is transaction must be active and transaction is not active, return false
            return false;
        else if (conditionIsTransactionNotActive && isTransactionActive())
            // Condition is transaction must NOT be active and transaction IS active, return false
            return false;
        else
            return true;
    }

    /**
     * A null event array and an empty one both count as having no events.
     */
    public boolean hasMacroEvents() {
        if (ecroEventsOut == null)
            return false;
        else
            return ecroEventsOut.length > 0;
    }
}
