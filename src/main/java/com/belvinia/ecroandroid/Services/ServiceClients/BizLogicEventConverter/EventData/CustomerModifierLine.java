package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

/**
 * Adds only customerNumber, default 0, to the TotalModifierLine fields.
 */
public class CustomerModifierLine extends TotalModifierLine {

    //region Поля
    //Информация о клиенте, связанная с модификатором
    @a_2
    public int customerNumber = 0;
    //endregion
}
