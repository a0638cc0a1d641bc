package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

// Событие конвертера, что ККР фискализирован
public class FiscalizedEventData {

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
    //Устройство фискализировано?
    @a_2
    public boolean isFiscalized     = false;
    //endregion
}
