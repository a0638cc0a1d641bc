package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

/**
 * Both added names default to empty strings, so neither is null on construction.
 */
public class DeptLineWithName extends DeptLine {

    //region Поля
    //Наименование позиции
    @Expose
    public String itemName              = "";
    //Название единицы измерения, например кг, л и тп.
    @Expose
    public String measurementUnitName   = "";
    //endregion
}
