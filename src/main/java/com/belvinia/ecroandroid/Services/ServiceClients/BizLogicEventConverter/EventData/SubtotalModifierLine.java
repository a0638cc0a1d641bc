package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Extends ModifierLine with an affected amount, starting at zero, and a flag that defaults to
 * false.
 */
public class SubtotalModifierLine extends ModifierLine {

    //region Поля
    //Сумма, на которую влияет данный суб-тотал модификатор
    @Expose
    public BigDecimal affectedAmount    = new BigDecimal(0);
    //Автоматически добавить строку субтотала?
    @Expose
    public boolean autoAddSubtotalLine    = false;
    //endregion
}
