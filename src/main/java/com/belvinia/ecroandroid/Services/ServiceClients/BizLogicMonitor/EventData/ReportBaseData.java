/*
 * Extends the report type and mode with company identity, clerk, machine, report date and number,
 * and a ReceiptCounters object. None of these fields has a default, so the strings, date and
 * counters can be null.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class ReportBaseData extends ReportTypeData {

    @Expose
    public String companyIdent;
    @Expose
    public String companyName;
    @Expose
    public int clerkNumber;
    @Expose
    public String machineNumber;
    @Expose
    public Date reportDateTime;
    @Expose
    public int reportNumber;
    @Expose
    public ReceiptCounters receiptCounters;
}
