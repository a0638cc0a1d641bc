package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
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
    @a_2
    public int tenderNumber = 0;
    /**
     * paymentType and currency have no defaults and may be null.
     */
    @a_2
    public Tender.Type paymentType;
    @a_2
    public Currency currency;
    //Номер receive on account или paid out
    @a_2
    public int raPoNumber = 0;
    //Количество транзакций
    @a_2
    int count = 0;
    //Сумма транзакций.
    @a_2
    public BigDecimal amount = new BigDecimal(0);
    //endregion
}
