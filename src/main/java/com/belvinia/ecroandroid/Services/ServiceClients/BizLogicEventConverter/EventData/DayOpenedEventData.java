package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Tax;

/**
 * taxArray has no initializer, so it is null until set; check it before iterating.
 */
public class DayOpenedEventData {

    //region Поля
    //Массив объектов, представляющих налоги
    @Expose
    public  Tax[] taxArray;
    //endregion
}
