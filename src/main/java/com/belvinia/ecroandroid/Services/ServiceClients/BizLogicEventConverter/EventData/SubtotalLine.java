package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.SubtotalLineFlags;

import java.math.BigDecimal;

/**
 * subtotalLineFlags has no initializer, unlike the flags on other lines, so it can be null.
 */
public class SubtotalLine extends TrnLine {

    //region Поля
    //Флаги субтотала
    @a_2
    public SubtotalLineFlags subtotalLineFlags;
    /**
     * Both amounts start at zero and are set independently.
     */
    @a_2
    public BigDecimal currentAmount     = new BigDecimal(0);
    @a_2
    public BigDecimal adjustedAmount    = new BigDecimal(0);
    //Информация о платежном средстве
    @a_2
    public int tenderNumber;
    @a_2
    public int currencyNumber;
    //endregion
}
