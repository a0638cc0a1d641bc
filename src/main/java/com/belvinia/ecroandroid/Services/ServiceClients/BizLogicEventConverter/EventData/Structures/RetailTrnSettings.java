package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Trn;

/**
 * Enum fields start at their NotSet or None members, never null.
 */
public class RetailTrnSettings
{
/*!
    type of retail trn
*/
    @a_2
    public Trn.RetailType retailType = Trn.RetailType.RetailType_NotSet;
/*!
    ongoing transaction line type settings.
*/
    @a_2
    public Trn.TrnLineType type = Trn.TrnLineType.TrnLineType_None;

/*!
    price level user for this transaction
*/
    @a_2
    public int priceLevel = 1;

/*!
    has an addon tax im sale list
*/
    @a_2
    public boolean hasAddOnTaxes = false;

/*!
    has single item trn
*/
    @a_2
    public boolean isSingleItemTrn = false;
/*!
    is invoice trn
*/
    @a_2
    public boolean isInvoiceTrn = false;
};
