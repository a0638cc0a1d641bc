package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

/**
 * dscAmnt starts at zero and empID at 0 until set.
 */
public class Discount {
    @a_2
    @XMLFieldPosition(1)
    public String  dscTp;
    @a_2
    @XMLFieldPosition(2)
    public BigDecimal  dscAmnt=new BigDecimal(0);
    @a_2
    @XMLFieldPosition(3)
    public int     empID;

}
