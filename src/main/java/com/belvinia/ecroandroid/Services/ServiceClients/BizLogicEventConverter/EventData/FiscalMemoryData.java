package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

/**
 * Neither field has an initializer, so signingKey is null and the version 0 until set.
 */
public class FiscalMemoryData {

    //region Поля
    //Ключ подписи фискальной памяти ЭККР
    @Expose
    public String signingKey;
    //Версия ключа подписи
    @Expose
    public int signingKeyVersion;
    //endregion
}
