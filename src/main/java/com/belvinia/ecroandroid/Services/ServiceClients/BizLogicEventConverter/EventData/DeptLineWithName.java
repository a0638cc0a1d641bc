package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

/**
 * Both added names default to empty strings, so neither is null on construction.
 */
public class DeptLineWithName extends DeptLine {

    //region Поля
    //Наименование позиции
    @a_2
    public String itemName              = "";
    //Название единицы измерения, например кг, л и тп.
    @a_2
    public String measurementUnitName   = "";
    //endregion
}
