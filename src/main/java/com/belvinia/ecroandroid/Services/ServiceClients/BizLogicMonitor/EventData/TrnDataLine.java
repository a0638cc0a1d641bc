package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.RetailTrnSettings;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TenderControlTrnSettings;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TrnStatus;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.Date;

/* Transaction data line */
public class TrnDataLine extends TrnLine
{
    /** Transaction id */
    @Expose
    public long trnId = 0;
    /**
     * Has no default and stays null unless set. machineNumber, startTime, endTime, receiptCounters
     * and companyIdent also have no default. Gson leaves null fields out of its output unless
     * serializeNulls is enabled. Both settings objects are always created, whatever trnType is.
     */
    @Expose
    public TrnStatus status;

    /** Type of transaction (Retail, Bill, TenderControl, NoSale, etc) */
    @Expose
    public Trn.TrnType trnType = Trn.TrnType.TrnType_NotSet;

    /** Sequential id of transaction */
    @Expose
    public int trnSequentialId = 0;

    /** Machine number */
    @Expose
    public String machineNumber;

    /** Receipt number */
    @Expose
    public int receiptNumber = 0;

    /** Transaction start time */
    @Expose
    public Date startTime;

    /** Transaction end time */
    @Expose
    public Date endTime;

    /** Receipt counters */
    @Expose
    public ReceiptCounters receiptCounters;

    /** Count of trn lines of all updated trn lines */
    @Expose
    public int statusChangedLineCount = 0;
    /** Sum of all statusChanged trn line amounts */
    @Expose
    public BigDecimal statusChangedAmount = new BigDecimal(0);

    /** Company ID **/
    @Expose
    public String companyIdent;
    /** Retail specific data of transaction */
    @Expose
    public RetailTrnSettings retailTrnSettings = new RetailTrnSettings();
    /** TenderControl specific data of transaction */
    @Expose
    public TenderControlTrnSettings tenderControlTrnSettings = new TenderControlTrnSettings();
}
