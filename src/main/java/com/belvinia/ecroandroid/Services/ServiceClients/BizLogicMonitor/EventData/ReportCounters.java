/*
 * Holds a single daily financial number counter, zero by default.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class ReportCounters {

    @Expose
    public int dailyFinancialNumber;

}
