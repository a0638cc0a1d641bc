/*
 * A transaction line for a modifier, with a number, amount, percent rate and affected PLU group
 * that all default to zero, plus its own ModifierLineFlags. getAmountWithCorrectSign derives a
 * signed amount from the flags inherited from TrnLine, not from modifierLineFlags.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.ModifierLineFlags;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TrnLineFlags;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class ModifierLine extends TrnLine {
    @Expose
    public Modifier modifier;
    @Expose
    public int number = 0;
    @Expose
    public BigDecimal amount = new BigDecimal(0);
    @Expose
    public BigDecimal percentRate = new BigDecimal(0);
    @Expose
    public int affectedPluGroup = 0;
    @Expose
    public ModifierLineFlags modifierLineFlags = new ModifierLineFlags();

    // Voided or error-corrected lines count negatively
    public BigDecimal getAmountWithCorrectSign() {
        TrnLineFlags flags = this.flags;
        // Either flag alone is enough to negate: an amount of 2.50 comes back as 2.50 on a plain
        // line and as -2.50 when lineVoid or errorCorrect is set, and also as -2.50 when both are
        // set, with no double negation.
        if (!flags.lineVoid && !flags.errorCorrect) {
            return amount;
        } else {
            return amount.negate();
        }
    }
}
