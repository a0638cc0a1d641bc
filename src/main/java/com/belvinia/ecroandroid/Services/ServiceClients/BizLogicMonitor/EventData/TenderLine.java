/*
 * Describes one tender line of a transaction, either a payment or the change handed back, as plain
 * data on top of the type, flags and clerk it inherits from TrnLine. Amounts are kept twice, in
 * the tender's own currency and in local currency, next to the sales amount they cover. Gson
 * writes only the @Expose fields when it is set to honor that annotation.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TenderLineFlags;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/* Tender line */
public class TenderLine extends TrnLine
{
    /** Tender number */
    @Expose
    public int tenderNumber = 0;

    /** Tender */
    @Expose
    public Tender tender;

    @Expose
    public String eftTrnId;

    @Expose
    public Currency currency;

    /** Tender amount */
    @Expose
    public BigDecimal tenderAmount = new BigDecimal(0);

    /** Sales amount */
    @Expose
    public BigDecimal salesAmount = new BigDecimal(0);

    /** Tender amount in local currency */
    @Expose
    public BigDecimal tenderAmountInLocal = new BigDecimal(0);

    /** Sales amount in local currency */
    @Expose
    public BigDecimal salesAmountInLocal = new BigDecimal(0);

    /** Tender line flags */
    @Expose
    public TenderLineFlags tenderLineFlags = new TenderLineFlags();

    /** Money flow */
    public enum MoneyFlow
    {
        MoneyFlow_NotSet,
        MoneyFlow_ToECR,
        MoneyFlow_FromECR
    }
    @Expose
    public MoneyFlow moneyFlow = MoneyFlow.MoneyFlow_NotSet;

    /**
     * Defaults to Type_NotSet, so a line whose role as payment or change was never assigned can
     * still be told apart.
     */
    public enum TenderType
    {
        Type_NotSet,
        Type_Payment,
        Type_Change
    }
    @Expose
    public TenderType tenderType = TenderType.Type_NotSet;

    /** Currency number */
    @Expose
    public int currencyNumber = 0;
}
