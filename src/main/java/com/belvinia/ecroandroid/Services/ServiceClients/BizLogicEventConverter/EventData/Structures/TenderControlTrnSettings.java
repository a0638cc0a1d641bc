package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Trn;

/**
 * Starts at NotSet with number zero, so a new transaction holds no receive-on-account or paid-out
 * number.
 */
public class TenderControlTrnSettings
{
/*!
    tender control type
*/
    @Expose
    public Trn.TenderControlType tenderControlType = Trn.TenderControlType.TenderControlType_NotSet;

/*!
    Receive on account or paid out number
*/
    @Expose
    public int raPoNumber = 0;
};
