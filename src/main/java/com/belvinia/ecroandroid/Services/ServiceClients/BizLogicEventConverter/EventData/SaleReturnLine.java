package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.PriceLimits;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.SaleReturnLineFlags;

import java.math.BigDecimal;

/**
 * priceLevel starts at 1, not 0, and pluNumber is a long while the other counters are int.
 * BigDecimal amounts start at zero.
 */
public class SaleReturnLine extends TrnLine {

    //region Поля
    //Номер налоговой ставки
    @Expose
    public int tax                      = 0;
    //Номер отдела
    @Expose
    public int deptNumber               = 0;
    /**
     * Defaults to Type_Normal rather than null.
     */
    @Expose
    public Dept.Type deptType           = Dept.Type.Type_Normal;
    //Количество по данной позиции
    @Expose
    public BigDecimal quantity          = new BigDecimal(0);
    //Цена продажи или возврата
    @Expose
    public BigDecimal price             = new BigDecimal(0);
    //Ограничения цены
    @Expose
    public  PriceLimits priceLimits             = new PriceLimits();
    //Счетчик повторений данной строки трн продажи
    @Expose
    public  int repeatCounter                   = 0;
    /**
     * Starts at 0, like repeatCounter.
     */
    @Expose
    public int singleItemReceiptCount   = 0;
    //Номер PLU
    @Expose
    public long pluNumber              	= 0;
    //Уровень цены
    @Expose
    public int priceLevel          		= 1;
    /**
     * Defaults to false; set independently of the flags object below.
     */
    @Expose
    public boolean isLinkedPlu          = false;
    //Флаги строки продажи/возврата
    @Expose
    public SaleReturnLineFlags saleReturnLineFlags = new SaleReturnLineFlags();
    //Была ли добавлена данная позиция в ТРН с участием item modifier?
    @Expose
    public boolean hasItemModifier         = false;
    //На какую сумму был применен item modifier если он был добавлен
    @Expose
    public BigDecimal itemModifierAmount    = new BigDecimal(0);
    //Был ли total modifier применен для данной позиции
    @Expose
    public boolean hasTotalModifier               = false;
    //На какую сумму был применен total modifier если он был применен к данной позиции
    @Expose
    public BigDecimal totalModifierAmount         = new BigDecimal(0);
    //endregion
}
