package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/* Tender control line */
public class TenderControlLine extends TrnLine
{
    /** Tender number */
    @Expose
    public int tenderNumber = 0;

    /** RA/PO number */
    @Expose
    public int raPoNumber = 0;

    /** Count */
    @Expose
    public int count = 0;

    /** Total amount */
    @Expose
    public BigDecimal amount = new BigDecimal(0);

    /**
     * Has no default and stays null unless set. The same holds for eftTrnId and currency.
     */
    @Expose
    public Tender.Type paymentType;

    @Expose
    public String eftTrnId;

    @Expose
    public Currency currency;

    /** @return Amount with correct sign depending on set flags. */
    public BigDecimal getAmountWithCorrectSign()
    {
        // A voided or error-corrected line reverses its amount, so 25.00 becomes -25.00. Only the
        // base TrnLine flags are checked.
        return flags.lineVoid || flags.errorCorrect? amount.negate() : amount;
    }
}
