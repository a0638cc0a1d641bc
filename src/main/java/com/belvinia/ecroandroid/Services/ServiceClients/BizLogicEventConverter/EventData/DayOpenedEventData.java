package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Tax;

/**
 * taxArray has no initializer, so it is null until set; check it before iterating.
 */
public class DayOpenedEventData {

    //region Поля
    //Массив объектов, представляющих налоги
    @a_2
    public  Tax[] taxArray;
    //endregion
}
