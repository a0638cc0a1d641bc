/*
 * Describes one pay-in total, a type with a count and an amount. getKey and setKey read and write
 * payInType, so the type is the item's key.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportPayIn extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return payInType;
    }

    @Override
    public void setKey(String key) {
        this.payInType = key;
    }
    /**
     * There is no default, so getKey returns null until a type is set, while the count and amount
     * start at zero.
     */
    @Expose
    @XMLFieldPosition(1)
    public String payInType;//<PayInType>STRING</PayInType>
    @Expose
    @XMLFieldPosition(2)
    public int payInNum = 0;//<PayInNum>INT</PayInNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal payInAmnt = new BigDecimal(0);//<PayInAmnt>BigDecimal</PayInAmnt>
}
