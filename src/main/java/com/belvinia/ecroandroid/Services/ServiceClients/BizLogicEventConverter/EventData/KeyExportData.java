package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

// Событие конвертера, что ККР запустил экспорт ключа подписи
public class KeyExportData extends FiscalMemoryData {

    //region Поля
    //Серийный номер ККМ
    @Expose
    public String ecrSerialNumber;
    //endregion
}
