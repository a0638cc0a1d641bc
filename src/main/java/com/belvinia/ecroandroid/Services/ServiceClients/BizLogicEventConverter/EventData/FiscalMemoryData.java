package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

/**
 * Neither field has an initializer, so signingKey is null and the version 0 until set.
 */
public class FiscalMemoryData {

    //region Поля
    //Ключ подписи фискальной памяти ЭККР
    @a_2
    public String signingKey;
    //Версия ключа подписи
    @a_2
    public int signingKeyVersion;
    //endregion
}
