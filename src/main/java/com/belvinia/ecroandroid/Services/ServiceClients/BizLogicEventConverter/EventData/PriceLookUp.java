package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Plu;

import java.math.BigDecimal;

/**
 * plu may be null until set; price starts at zero and clerkNumber at 0.
 */
public class PriceLookUp {

    //region Поля
    //Номер клерка, который выполнил поиск цены
    @a_2
    public int   clerkNumber;
    //Данные PLU, цену которого спрашивают
    @a_2
    public Plu plu;
    //Цена на данную PLU
    @a_2
    public BigDecimal price         = new BigDecimal(0);
    //endregion
}
