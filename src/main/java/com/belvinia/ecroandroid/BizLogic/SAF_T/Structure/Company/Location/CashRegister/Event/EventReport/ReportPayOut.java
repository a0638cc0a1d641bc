/*
 * Describes one pay-out total, a type with a count and an amount. getKey and setKey read and write
 * payOutType, so setKey and direct assignment to the field are interchangeable.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportPayOut extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return payOutType;
    }

    @Override
    public void setKey(String key) {
        this.payOutType = key;
    }
    /**
     * There is no default, so getKey returns null until a type is set, while the count and amount
     * start at zero.
     */
    @Expose
    @XMLFieldPosition(1)
    public String payOutType;//<PayOutType>STRING</PayOutType>
    @Expose
    @XMLFieldPosition(2)
    public int payOutNum = 0;//<PayOutNum>INT</PayOutNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal payOutAmnt = new BigDecimal(0);//<PayOutAmnt>BigDecimal</PayOutAmnt>
}
