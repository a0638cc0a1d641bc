package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.ModifierLineFlags;

import java.math.BigDecimal;

/**
 * modifier has no default and may be null. The numeric fields start at 0 and the flags object is
 * always created.
 */
public class ModifierLine extends TrnLine {

    //region Поля
    //Информация о модификаторе
    @a_2
    public Modifier modifier;
    @a_2
    public int               number                  = 0;
    @a_2
    public BigDecimal        amount                  = new BigDecimal(0);
    @a_2
    public  BigDecimal       percentRate             = new BigDecimal(0);
    @a_2
    public  int              affectedPluGroup        = 0;
    //Флаги модификатора
    @a_2
    public ModifierLineFlags modifierLineFlags       = new ModifierLineFlags();
    //endregion
}
