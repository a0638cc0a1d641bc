package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Plu;

import java.math.BigDecimal;

/**
 * plu may be null until set; price starts at zero and clerkNumber at 0.
 */
public class PriceLookUp {

    //region Поля
    //Номер клерка, который выполнил поиск цены
    @Expose
    public int   clerkNumber;
    //Данные PLU, цену которого спрашивают
    @Expose
    public Plu plu;
    //Цена на данную PLU
    @Expose
    public BigDecimal price         = new BigDecimal(0);
    //endregion
}
