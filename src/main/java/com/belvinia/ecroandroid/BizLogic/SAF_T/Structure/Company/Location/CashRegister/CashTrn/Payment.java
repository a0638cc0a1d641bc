package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

/**
 * curCode defaults to "NOK". empID and exchRt are boxed, so they stay null unless set.
 */
public class Payment {
    @a_2
    @XMLFieldPosition(1)
    public String paymentType;
    @a_2
    @XMLFieldPosition(2)
    public BigDecimal paidAmnt=new BigDecimal(0);
    @a_2
    @XMLFieldPosition(3)
    public Integer empID;
    @a_2
    @XMLFieldPosition(4)
    public String curCode = "NOK";
    @a_2
    @XMLFieldPosition(5)
    public Float exchRt;
    @a_2
    @XMLFieldPosition(6)
    public String paymentRefID;
}
