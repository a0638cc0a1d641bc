package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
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
    @a_2
    public int tax                      = 0;
    //Номер отдела
    @a_2
    public int deptNumber               = 0;
    /**
     * Defaults to Type_Normal rather than null.
     */
    @a_2
    public Dept.Type deptType           = Dept.Type.Type_Normal;
    //Количество по данной позиции
    @a_2
    public BigDecimal quantity          = new BigDecimal(0);
    //Цена продажи или возврата
    @a_2
    public BigDecimal price             = new BigDecimal(0);
    //Ограничения цены
    @a_2
    public  PriceLimits priceLimits             = new PriceLimits();
    //Счетчик повторений данной строки трн продажи
    @a_2
    public  int repeatCounter                   = 0;
    /**
     * Starts at 0, like repeatCounter.
     */
    @a_2
    public int singleItemReceiptCount   = 0;
    //Номер PLU
    @a_2
    public long pluNumber              	= 0;
    //Уровень цены
    @a_2
    public int priceLevel          		= 1;
    /**
     * Defaults to false; set independently of the flags object below.
     */
    @a_2
    public boolean isLinkedPlu          = false;
    //Флаги строки продажи/возврата
    @a_2
    public SaleReturnLineFlags saleReturnLineFlags = new SaleReturnLineFlags();
    //Была ли добавлена данная позиция в ТРН с участием item modifier?
    @a_2
    public boolean hasItemModifier         = false;
    //На какую сумму был применен item modifier если он был добавлен
    @a_2
    public BigDecimal itemModifierAmount    = new BigDecimal(0);
    //Был ли total modifier применен для данной позиции
    @a_2
    public boolean hasTotalModifier               = false;
    //На какую сумму был применен total modifier если он был применен к данной позиции
    @a_2
    public BigDecimal totalModifierAmount         = new BigDecimal(0);
    //endregion
}
