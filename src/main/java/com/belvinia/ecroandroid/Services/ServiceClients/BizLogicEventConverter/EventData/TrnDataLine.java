/*
 * Describes a whole transaction as one line: its ids, type, status flags, counters, changed
 * amount, start and end times, and retail and tender-control settings.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.RetailTrnSettings;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TenderControlTrnSettings;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TrnStatus;

import java.math.BigDecimal;
import java.util.Date;

public class TrnDataLine extends TrnLine
{

    public Trn.TrnId trnIdInternal = Trn.TrnId.NotSet;

    @Expose
    public long trnId = 0;
    @Expose
    public Trn.TrnType trnType = Trn.TrnType.TrnType_NotSet;
    @Expose
    public TrnStatus status;
    @Expose
    public int trnSequentialId = 0;
    @Expose
    public int receiptNumber = 0;
    @Expose
    public int statusChangedLineCount = 0;
    @Expose
    public BigDecimal statusChangedAmount;
    @Expose
    public Date startTime;
    @Expose
    public Date endTime;

    @Expose
    public RetailTrnSettings retailTrnSettings;
    @Expose
    public TenderControlTrnSettings tenderControlTrnSettings;

    /**
     * TrnLine's constructor runs first and creates flags; this one then sets the amount to zero
     * and creates both settings objects, while status, startTime and endTime stay null until
     * assigned.
     */
    public TrnDataLine()
    {
        statusChangedAmount = new BigDecimal(0);
        retailTrnSettings = new RetailTrnSettings();
        tenderControlTrnSettings = new TenderControlTrnSettings();
    }
}
