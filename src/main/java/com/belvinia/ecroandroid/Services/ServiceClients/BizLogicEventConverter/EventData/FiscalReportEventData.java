package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

import java.util.Date;

// Событие конвертера фискального отчета
public class FiscalReportEventData {

    //region Поля
    //Идентификатор компании
    @Expose
    public String companyIdent      = "";
    //Название компании
    @Expose
    public String companyName       = "";
    //УНН (УНП)
    @Expose
    public String taxRegIdent       = "";
    //Номер клерка, выполнившего данную операцию
    @Expose
    public int clerkNumber;
    //Номер ККМ
    @Expose
    public String machineNumber;
    //Дата-время начала фискального отчета
    @Expose
    public Date startDate;
    //Дата-время окончания фискального отчета
    @Expose
    public Date endDate;
    //endregion
}
