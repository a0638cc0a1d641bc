package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;

import java.math.BigDecimal;

/**
 * dept and plu have no initializer and may be null; only newPrice starts at zero.
 */
public class PriceChange {

    //region Поля
    //Номер клерка, который выполнил смену цены
    @a_2
    public int   clerkNumber;
    //Данные позиции, которой изменена цена
    @a_2
    public Dept dept;
    /**
     * Held beside dept, so a handler may need to check both.
     */
    @a_2
    public Plu plu;
    //Новая цена, которая устанавливается для позиции
    @a_2
    public  BigDecimal newPrice     = new BigDecimal(0);
    //endregion
}
