package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Dept;

/**
 * dept has no default and may be null; the deptNumber inherited from SaleReturnLine is a separate
 * field.
 */
public class DeptLine extends SaleReturnLine {

    //region Поля
    //Информация об отделе
    @a_2
    public  Dept dept;
    //endregion
}
