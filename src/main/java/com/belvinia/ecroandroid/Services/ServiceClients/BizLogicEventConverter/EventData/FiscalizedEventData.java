package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

// Событие конвертера, что ККР фискализирован
public class FiscalizedEventData {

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
    //Устройство фискализировано?
    @Expose
    public boolean isFiscalized     = false;
    //endregion
}
