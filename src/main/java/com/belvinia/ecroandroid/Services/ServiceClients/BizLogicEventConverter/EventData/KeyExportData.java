package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

// Событие конвертера, что ККР запустил экспорт ключа подписи
public class KeyExportData extends FiscalMemoryData {

    //region Поля
    //Серийный номер ККМ
    @a_2
    public String ecrSerialNumber;
    //endregion
}
