package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Customer;

import java.math.BigDecimal;

public class CustomerLine extends TrnLine {

    //region Поля
    //Информация о клиенте
    @a_2
    public Customer customer;
    /**
     * customerNumber and customerNumberDB are separate fields; both start at 0 and are set
     * independently.
     */
    @a_2
    public int               customerNumber          = 0;
    @a_2
    public int               customerNumberDB        = 0;
    @a_2
    public int               discountNumber          = 0;
    /**
     * Starts at zero. Compare BigDecimal with compareTo, because equals also checks scale.
     */
    @a_2
    public BigDecimal        discountRate            = new BigDecimal(0);
    //endregion
}
