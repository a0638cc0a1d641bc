/*
 * Describes one payment-method total, a type with a count and an amount, keyed by paymentType.
 * getKey and setKey read and write that field, so setKey("card") makes paymentType "card".
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportPayment extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return paymentType;
    }

    @Override
    public void setKey(String key) {
        this.paymentType = key;
    }

    /**
     * New items default to "cash", so an item whose key is never set counts as cash.
     */
    @Expose
    @XMLFieldPosition(1)
    public String paymentType ="cash";//<PaymentType>cash</PaymentType>
    @Expose
    @XMLFieldPosition(2)
    public int paymentNum = 0;//<PaymentNum>INT</PaymentNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal paymentAmnt = new BigDecimal(0);//<PaymentAmnt>BigDecimal</PaymentAmnt>
}
