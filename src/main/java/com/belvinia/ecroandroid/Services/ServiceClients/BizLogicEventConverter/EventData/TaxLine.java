package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.math.BigDecimal;

/**
 * taxType defaults to Type_NonTaxable and all amounts start at zero. Compare BigDecimal with
 * compareTo, not equals.
 */
public class TaxLine extends TrnLine {

    //region Поля
    //Код налога
    @a_2
    public int taxNumber                    = 0;
    //Сумма налога
    @a_2
    public BigDecimal tax                   = new BigDecimal(0);
    //Тип расчета налога
    @a_2
    public Tax.Type taxType                 = Tax.Type.Type_NonTaxable;
    //Облагаемая сумма вместе с налогом
    @a_2
    public BigDecimal taxableWithTax        = new BigDecimal(0);
    //Облагаемая сумма
    @a_2
    public BigDecimal taxable               = new BigDecimal(0);
    /**
     * Defaults to false; only a sender that sets it marks a line as last.
     */
    @a_2
    public boolean isLastTaxLine              = false;
    //endregion
}
