package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.RetailTrnSettings;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TenderControlTrnSettings;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TrnStatus;

import java.math.BigDecimal;
import java.util.Date;

public class TrnDataLine extends TrnLine
{

    public Trn.TrnId trnIdInternal = Trn.TrnId.NotSet;

    @a_2
    public long trnId = 0;
    @a_2
    public Trn.TrnType trnType = Trn.TrnType.TrnType_NotSet;
    /**
     * status has no default and stays null until assigned.
     */
    @a_2
    public TrnStatus status;
    @a_2
    public int trnSequentialId = 0;
    @a_2
    public int receiptNumber = 0;
    @a_2
    public int statusChangedLineCount = 0;
    @a_2
    public BigDecimal statusChangedAmount;
    @a_2
    public Date startTime;
    @a_2
    public Date endTime;

    @a_2
    public RetailTrnSettings retailTrnSettings;
    @a_2
    public TenderControlTrnSettings tenderControlTrnSettings;

    /**
     * Gives the amount and both settings objects non-null defaults; status, startTime and endTime
     * still start null.
     */
    public TrnDataLine()
    {
        statusChangedAmount = new BigDecimal(0);
        retailTrnSettings = new RetailTrnSettings();
        tenderControlTrnSettings = new TenderControlTrnSettings();
    }
}
