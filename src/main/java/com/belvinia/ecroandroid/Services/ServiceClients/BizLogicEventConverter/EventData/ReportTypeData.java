package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

/**
 * Neither field has a default, so both stay null until set.
 */
public class ReportTypeData {
    //region Поля
    //Тип печатаемого отчета
    @Expose
    public com.belvinia.ecroandroid.BizLogic.Reports.ReportsCommon.ReportType reportType;
    //Режим печатаемого отчета
    @Expose
    public com.belvinia.ecroandroid.BizLogic.Reports.ReportsCommon.ReportMode reportMode;
    //endregion
}
