/*
 * Transaction line for an applied modifier: the Modifier object, its number, amount, percent rate,
 * affected PLU group and flags. Every field except modifier has a default, so a line that is
 * filled in only partly still has zero values and a flags object. SubtotalModifierLine builds on
 * this class.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.ModifierLineFlags;

import java.math.BigDecimal;

public class ModifierLine extends TrnLine {

    //region Поля
    //Информация о модификаторе
    @Expose
    public Modifier modifier;
    @Expose
    public int               number                  = 0;
    @Expose
    public BigDecimal        amount                  = new BigDecimal(0);
    @Expose
    public  BigDecimal       percentRate             = new BigDecimal(0);
    @Expose
    public  int              affectedPluGroup        = 0;
    //Флаги модификатора
    @Expose
    public ModifierLineFlags modifierLineFlags       = new ModifierLineFlags();
    //endregion
}
