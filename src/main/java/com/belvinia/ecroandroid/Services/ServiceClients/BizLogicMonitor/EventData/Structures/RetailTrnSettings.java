package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.google.gson.annotations.Expose;

/**
 * Settings of the current retail transaction. By default no retail type or line type is set, the
 * price level is 1 and every flag is false.
 */
public class RetailTrnSettings
{
    /**
     * Stays RetailType_NotSet until a retail type is assigned.
     */
    @Expose
     public Trn.RetailType retailType = Trn.RetailType.RetailType_NotSet;
    /**
     * The type of the transaction line
     */
    @Expose
    public Trn.TrnLineType type = Trn.TrnLineType.TrnLineType_None;
    /**
     * The price level that is valid for the current transaction.
     */
    @Expose
    public int priceLevel = 1;
    @Expose
    public boolean hasAddOnTaxes = false;
    /**
     * True if the current transaction is set to only support one item.
     */
    @Expose
    public boolean isSingleItemTrn = false;
    /**
     * Determines if the current transaction is an invoice one.
     */
    @Expose
    public boolean isInvoiceTrn = false;
}
