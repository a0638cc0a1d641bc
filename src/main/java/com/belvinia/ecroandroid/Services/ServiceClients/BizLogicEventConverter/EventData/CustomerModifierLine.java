package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

/**
 * Adds only customerNumber, default 0, to the TotalModifierLine fields.
 */
public class CustomerModifierLine extends TotalModifierLine {

    //region Поля
    //Информация о клиенте, связанная с модификатором
    @Expose
    public int customerNumber = 0;
    //endregion
}
