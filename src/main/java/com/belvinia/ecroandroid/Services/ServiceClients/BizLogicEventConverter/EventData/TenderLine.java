/*
 * Transaction line for one tender entry: the tender number, tender and sales amounts, and the same
 * amounts in local values. It also holds an EFT transaction id, a currency number, flags, payment
 * type and currency, plus two enums for money direction and for payment versus change. Numbers,
 * flags and enums have defaults, zero or NotSet; eftTrnId, paymentType and currency do not.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TenderLineFlags;

import java.math.BigDecimal;

public class TenderLine extends TrnLine {
    /**
     * moneyFlow stays MoneyFlow_NotSet until a producer assigns MoneyFlow_ToECR or
     * MoneyFlow_FromECR.
     */
    public enum MoneyFlow
    {
        MoneyFlow_NotSet            ,
        MoneyFlow_ToECR             ,
        MoneyFlow_FromECR
    }

    /**
     * tenderType stays Type_NotSet until it is set to Type_Payment or Type_Change.
     */
    public enum TenderType
    {
        Type_NotSet                 ,
        Type_Payment                ,
        Type_Change
    }

    //region Поля
    //Информация о платежном средстве
    @Expose
    public int tenderNumber                = 0;
    //Сумма, на которую был применен данный тендер/платежное средство
    @Expose
    public BigDecimal tenderAmount         = new BigDecimal(0);
    //Сумма продажи
    @Expose
    public BigDecimal salesAmount           = new BigDecimal(0);
    @Expose
    public BigDecimal tenderAmountInLocal   = new BigDecimal(0);
    @Expose
    public BigDecimal salesAmountInLocal   = new BigDecimal(0);
    //Идентификатор EFT-транзакции
    @Expose
    public String eftTrnId;
    //Номер валюты
    @Expose
    public int currencyNumber               = 0;
    //Флаги платежа
    @Expose
    public TenderLineFlags tenderLineFlags             = new TenderLineFlags();
    @Expose
    public Tender.Type paymentType;
    @Expose
    public Currency currency;
    @Expose
    public MoneyFlow moneyFlow = MoneyFlow.MoneyFlow_NotSet;
    @Expose
    public TenderType tenderType = TenderType.Type_NotSet;
    //endregion
}
