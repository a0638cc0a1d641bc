/*
 * One discount entry, with a type code, an amount starting at zero and an employee id; both CtLine
 * and CashTransaction hold lists of it.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class Discount {
    @Expose
    @XMLFieldPosition(1)
    public String  dscTp;
    @Expose
    @XMLFieldPosition(2)
    public BigDecimal  dscAmnt=new BigDecimal(0);
    @Expose
    @XMLFieldPosition(3)
    public int     empID;

}
