package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

import java.util.Date;

// Событие конвертера фискального отчета
public class FiscalReportEventData {

    //region Поля
    //Идентификатор компании
    @a_2
    public String companyIdent      = "";
    //Название компании
    @a_2
    public String companyName       = "";
    //УНН (УНП)
    @a_2
    public String taxRegIdent       = "";
    //Номер клерка, выполнившего данную операцию
    @a_2
    public int clerkNumber;
    //Номер ККМ
    @a_2
    public String machineNumber;
    //Дата-время начала фискального отчета
    @a_2
    public Date startDate;
    //Дата-время окончания фискального отчета
    @a_2
    public Date endDate;
    //endregion
}
