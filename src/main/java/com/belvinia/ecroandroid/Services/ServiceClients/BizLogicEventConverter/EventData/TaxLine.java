package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.math.BigDecimal;

/**
 * taxType defaults to Type_NonTaxable and all amounts start at zero. Compare BigDecimal with
 * compareTo, not equals.
 */
public class TaxLine extends TrnLine {

    //region Поля
    //Код налога
    @Expose
    public int taxNumber                    = 0;
    //Сумма налога
    @Expose
    public BigDecimal tax                   = new BigDecimal(0);
    //Тип расчета налога
    @Expose
    public Tax.Type taxType                 = Tax.Type.Type_NonTaxable;
    //Облагаемая сумма вместе с налогом
    @Expose
    public BigDecimal taxableWithTax        = new BigDecimal(0);
    //Облагаемая сумма
    @Expose
    public BigDecimal taxable               = new BigDecimal(0);
    /**
     * Defaults to false; only a sender that sets it marks a line as last.
     */
    @Expose
    public boolean isLastTaxLine              = false;
    //endregion
}
