/*
 * Transaction line attaching a customer record with customer and discount numbers. The int fields
 * start at zero and discountRate at BigDecimal zero, while customer has no default.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Customer;

import java.math.BigDecimal;

public class CustomerLine extends TrnLine {

    //region Поля
    //Информация о клиенте
    @Expose
    public Customer customer;
    @Expose
    public int               customerNumber          = 0;
    @Expose
    public int               customerNumberDB        = 0;
    @Expose
    public int               discountNumber          = 0;
    @Expose
    public BigDecimal        discountRate            = new BigDecimal(0);
    //endregion
}
