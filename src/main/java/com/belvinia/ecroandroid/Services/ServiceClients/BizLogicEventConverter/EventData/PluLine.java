package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;

/**
 * dept and plu have no defaults; the inherited deptNumber and pluNumber hold numbers alongside
 * them.
 */
public class PluLine extends SaleReturnLine {

    //region Поля
    //Информация об отделе
    @Expose
    public Dept dept;
    //Информация о PLU
    @Expose
    public Plu plu;
    //endregion
}
