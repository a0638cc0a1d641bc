package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

import java.util.Date;

/**
 * Also carries reportType and reportMode from ReportTypeData. The strings and reportDateTime have
 * no defaults and may be null.
 */
public class ReportBaseData extends ReportTypeData {

    //region Поля
    //Номер ККМ
    @a_2
    public String machineNumber;
    //Idindefication code
    @a_2
    public String companyIdent;
    //Trade name
    @a_2
    public String companyName;
    //Номер отчета
    @a_2
    public int reportNumber;
    //Дата-время выпуска отчета
    @a_2
    public Date reportDateTime;
    //Номер клерка, выполнившего данную операцию
    @a_2
    public int clerkNumber;
    //endregion
}
