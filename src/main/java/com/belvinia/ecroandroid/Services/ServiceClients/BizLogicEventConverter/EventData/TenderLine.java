package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TenderLineFlags;

import java.math.BigDecimal;

/**
 * BigDecimal amounts start at zero. eftTrnId, paymentType and currency have no defaults and may be
 * null.
 */
public class TenderLine extends TrnLine {
    /**
     * moneyFlow defaults to MoneyFlow_NotSet, so an unfilled line is never null here.
     */
    public enum MoneyFlow
    {
        MoneyFlow_NotSet            ,
        MoneyFlow_ToECR             ,
        MoneyFlow_FromECR
    }

    /**
     * tenderType defaults to Type_NotSet; handlers should expect that value as well as Payment and
     * Change.
     */
    public enum TenderType
    {
        Type_NotSet                 ,
        Type_Payment                ,
        Type_Change
    }

    //region Поля
    //Информация о платежном средстве
    @a_2
    public int tenderNumber                = 0;
    //Сумма, на которую был применен данный тендер/платежное средство
    @a_2
    public BigDecimal tenderAmount         = new BigDecimal(0);
    //Сумма продажи
    @a_2
    public BigDecimal salesAmount           = new BigDecimal(0);
    /**
     * Separate from tenderAmount; both start at zero and are set independently.
     */
    @a_2
    public BigDecimal tenderAmountInLocal   = new BigDecimal(0);
    /**
     * Separate from salesAmount; both start at zero.
     */
    @a_2
    public BigDecimal salesAmountInLocal   = new BigDecimal(0);
    //Идентификатор EFT-транзакции
    @a_2
    public String eftTrnId;
    //Номер валюты
    @a_2
    public int currencyNumber               = 0;
    //Флаги платежа
    @a_2
    public TenderLineFlags tenderLineFlags             = new TenderLineFlags();
    @a_2
    public Tender.Type paymentType;
    @a_2
    public Currency currency;
    @a_2
    public MoneyFlow moneyFlow = MoneyFlow.MoneyFlow_NotSet;
    @a_2
    public TenderType tenderType = TenderType.Type_NotSet;
    //endregion
}
