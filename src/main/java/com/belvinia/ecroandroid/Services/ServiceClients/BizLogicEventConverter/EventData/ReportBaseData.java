package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * Also carries reportType and reportMode from ReportTypeData. The strings and reportDateTime have
 * no defaults and may be null.
 */
public class ReportBaseData extends ReportTypeData {

    //region Поля
    //Номер ККМ
    @Expose
    public String machineNumber;
    //Idindefication code
    @Expose
    public String companyIdent;
    //Trade name
    @Expose
    public String companyName;
    //Номер отчета
    @Expose
    public int reportNumber;
    //Дата-время выпуска отчета
    @Expose
    public Date reportDateTime;
    //Номер клерка, выполнившего данную операцию
    @Expose
    public int clerkNumber;
    //endregion
}
