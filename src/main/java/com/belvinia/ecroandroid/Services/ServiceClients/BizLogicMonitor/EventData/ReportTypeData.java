/*
 * Identifies a report by its ReportsCommon type and mode, both null until set; ReportBaseData
 * extends it with report details.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.BizLogic.Reports.ReportsCommon;
import com.google.gson.annotations.Expose;

public class ReportTypeData {

    @Expose public ReportsCommon.ReportType reportType;

    @Expose
    public ReportsCommon.ReportMode reportMode;

}
