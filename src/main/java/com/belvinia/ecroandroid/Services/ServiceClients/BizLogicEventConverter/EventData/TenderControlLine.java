package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Tender;

import java.math.BigDecimal;

/**
 * count has no public modifier, so code outside this package cannot read it, unlike the other
 * fields.
 */
public class TenderControlLine extends TrnLine {

    //region Поля
    //Информация о платежном средстве
    @Expose
    public int tenderNumber = 0;
    /**
     * paymentType and currency have no defaults and may be null.
     */
    @Expose
    public Tender.Type paymentType;
    @Expose
    public Currency currency;
    //Номер receive on account или paid out
    @Expose
    public int raPoNumber = 0;
    //Количество транзакций
    @Expose
    int count = 0;
    //Сумма транзакций.
    @Expose
    public BigDecimal amount = new BigDecimal(0);
    //endregion
}
