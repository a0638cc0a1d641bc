package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.google.gson.annotations.Expose;

/**
 * Settings of a tender control transaction. The type starts as NotSet, the r.a./p.o. number as 0
 * and all flags as false.
 */
public class TenderControlTrnSettings
{
    /**
     * The type of the current transaction.
     */
    @Expose
    public Trn.TenderControlType tenderControlType = Trn.TenderControlType.TenderControlType_NotSet;
    /**
     * True if we're dealing with a 'Return' type transaction.
     */
    @Expose
    public boolean isReturned = false;
    /**
     * True if events dealing with Trn start have been delivered to the host.
     */
    @Expose
    public boolean trnStartEventsDelivered = false;
    /**
     * The associated r.a. or p.o. number.
     */
    @Expose
    public int raPoNumber = 0;
}
