package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Dept;

/**
 * dept has no default and may be null; the deptNumber inherited from SaleReturnLine is a separate
 * field.
 */
public class DeptLine extends SaleReturnLine {

    //region Поля
    //Информация об отделе
    @Expose
    public  Dept dept;
    //endregion
}
