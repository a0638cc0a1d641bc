package com.belvinia.ecroandroid.BizLogic.NfcLogSenderResponse;

import com.belvinia.ecroandroid.BizLogic.BizLogicRegistry;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;

import com.google.gson.annotations.Expose;

public class EcroEventsOutMacro {

    @Expose
    public boolean conditionIsTransactionActive = false;
    @Expose
    public boolean conditionIsTransactionNotActive = false;

    @Expose
    public String macroFailDisplayMessage = null;

    @Expose
    public EcroEventOut[] ecroEventsOut;

    /**
     * A missing transaction counts as not active.
     */
    private boolean isTransactionActive() {
        if (BizLogicRegistry.getInstance().transaction == null)
            return false;
        return BizLogicRegistry.getInstance().transaction.isActive();
    }

    /**
     * Both conditions are checked independently. With neither set this always returns true, and
     * with both set it never does.
     */
    public boolean canRunMacro(){
        if (conditionIsTransactionActive && !isTransactionActive())
            return false;

        if (conditionIsTransactionNotActive && isTransactionActive())
            return false;

        return true;
    }

    public boolean hasMacroEvents()
    {
        if (ecroEventsOut == null)
            return false;
        return ecroEventsOut.length > 0;
    }
}
