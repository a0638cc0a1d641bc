package com.belvinia.ecroandroid.BizLogic.NfcLogSenderResponse;

import com.belvinia.ecroandroid.BizLogic.BizLogicRegistry;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;

import d.b.b.z.a_2;

public class EcroEventsOutMacro {

    @a_2
    public boolean conditionIsTransactionActive = false;
    @a_2
    public boolean conditionIsTransactionNotActive = false;

    @a_2
    public String macroFailDisplayMessage = null;

    @a_2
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
