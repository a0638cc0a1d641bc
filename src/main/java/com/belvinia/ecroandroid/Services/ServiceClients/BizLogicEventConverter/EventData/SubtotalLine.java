/*
 * Transaction line for a subtotal: flags, current and adjusted amounts, and tender and currency
 * numbers. Unlike the flag fields of ModifierLine and TenderLine, subtotalLineFlags has no
 * initializer and may be null.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.SubtotalLineFlags;

import java.math.BigDecimal;

public class SubtotalLine extends TrnLine {

    //region Поля
    //Флаги субтотала
    @Expose
    public SubtotalLineFlags subtotalLineFlags;
    @Expose
    public BigDecimal currentAmount     = new BigDecimal(0);
    @Expose
    public BigDecimal adjustedAmount    = new BigDecimal(0);
    //Информация о платежном средстве
    @Expose
    public int tenderNumber;
    @Expose
    public int currencyNumber;
    //endregion
}
