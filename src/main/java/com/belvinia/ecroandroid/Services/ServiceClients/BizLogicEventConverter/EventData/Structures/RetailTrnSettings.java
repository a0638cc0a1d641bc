package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Trn;

/**
 * Enum fields start at their NotSet or None members, never null.
 */
public class RetailTrnSettings
{
/*!
    type of retail trn
*/
    @Expose
    public Trn.RetailType retailType = Trn.RetailType.RetailType_NotSet;
/*!
    ongoing transaction line type settings.
*/
    @Expose
    public Trn.TrnLineType type = Trn.TrnLineType.TrnLineType_None;

/*!
    price level user for this transaction
*/
    @Expose
    public int priceLevel = 1;

/*!
    has an addon tax im sale list
*/
    @Expose
    public boolean hasAddOnTaxes = false;

/*!
    has single item trn
*/
    @Expose
    public boolean isSingleItemTrn = false;
/*!
    is invoice trn
*/
    @Expose
    public boolean isInvoiceTrn = false;
};
