package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;

/**
 * dept and plu have no defaults; the inherited deptNumber and pluNumber hold numbers alongside
 * them.
 */
public class PluLine extends SaleReturnLine {

    //region Поля
    //Информация об отделе
    @a_2
    public Dept dept;
    //Информация о PLU
    @a_2
    public Plu plu;
    //endregion
}
