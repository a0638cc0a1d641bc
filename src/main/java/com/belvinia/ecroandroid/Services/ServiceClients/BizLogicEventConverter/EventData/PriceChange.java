package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;

import java.math.BigDecimal;

/**
 * dept and plu have no initializer and may be null; only newPrice starts at zero.
 */
public class PriceChange {

    //region Поля
    //Номер клерка, который выполнил смену цены
    @Expose
    public int   clerkNumber;
    //Данные позиции, которой изменена цена
    @Expose
    public Dept dept;
    /**
     * Held beside dept, so a handler may need to check both.
     */
    @Expose
    public Plu plu;
    //Новая цена, которая устанавливается для позиции
    @Expose
    public  BigDecimal newPrice     = new BigDecimal(0);
    //endregion
}
