/*
 * One payment of a transaction: type, amount, currency, and an optional exchange rate and
 * reference. curCode defaults to "NOK"; empID and exchRt are boxed, so they stay null when unset,
 * and Gson omits null members unless serializeNulls is enabled.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class Payment {
    @Expose
    @XMLFieldPosition(1)
    public String paymentType;
    @Expose
    @XMLFieldPosition(2)
    public BigDecimal paidAmnt=new BigDecimal(0);
    @Expose
    @XMLFieldPosition(3)
    public Integer empID;
    @Expose
    @XMLFieldPosition(4)
    public String curCode = "NOK";
    @Expose
    @XMLFieldPosition(5)
    public Float exchRt;
    @Expose
    @XMLFieldPosition(6)
    public String paymentRefID;
}
