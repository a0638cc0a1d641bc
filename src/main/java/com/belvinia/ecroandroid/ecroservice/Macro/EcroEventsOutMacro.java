/*
 * Describes a macro as an array of output events, optional transaction-state conditions and a
 * failure message, with the @Expose fields picked up by Gson. hasMacroEvents reports whether there
 * is anything to run. canRunMacro checks the two conditions against the shared transaction
 * monitor.
 */
package com.belvinia.ecroandroid.ecroservice.Macro;

import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;
import com.google.gson.annotations.Expose;

public class EcroEventsOutMacro
{
    @Expose
    public EcroEventOut[] ecroEventsOut;

    @Expose
    public boolean conditionIsTransactionActive = false;

    @Expose
    public boolean conditionIsTransactionNotActive = false;

    @Expose
    public String macroFailDisplayMessage = null;

    public boolean hasMacroEvents() {
        if( ecroEventsOut ==null){
            return false;
        }else return ecroEventsOut.length > 0;
    }

    public boolean canRunMacro() {
        // If both condition flags are set, the transaction can be neither active nor inactive
        // enough to pass, so the macro can never run.
        if( conditionIsTransactionActive == true &&  isTransactionActive() == false){
            return false;
        }
        if( conditionIsTransactionNotActive == true &&  isTransactionActive() == true){
            return false;
        }
        return true;
    }
    private boolean isTransactionActive() {
        // A missing monitor counts as no active transaction.
        if( BizLogicFeaturesManager.getInstance().mTrnStateMonitor == null )
            return false;

        return BizLogicFeaturesManager.getInstance().mTrnStateMonitor.isTransactionActive();
    }
}
