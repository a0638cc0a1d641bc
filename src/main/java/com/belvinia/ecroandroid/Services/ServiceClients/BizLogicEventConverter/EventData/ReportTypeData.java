package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

/**
 * Neither field has a default, so both stay null until set.
 */
public class ReportTypeData {
    //region Поля
    //Тип печатаемого отчета
    @a_2
    public com.belvinia.ecroandroid.BizLogic.a.a_2.ReportType reportType;
    //Режим печатаемого отчета
    @a_2
    public com.belvinia.ecroandroid.BizLogic.a.a_2.ReportMode reportMode;
    //endregion
}
