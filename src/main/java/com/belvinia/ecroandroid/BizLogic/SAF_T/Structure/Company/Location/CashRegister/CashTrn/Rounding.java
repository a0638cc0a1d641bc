/*
 * Keeps a rounding amount as text taken from BigDecimal.toString, which keeps the scale, e.g. 0.50
 * gives "0.50"; a null amount throws NullPointerException.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class Rounding {
    @Expose
    @XMLFieldPosition(1)
    public  String roundingAmnt;

    public Rounding(BigDecimal amnt){
        roundingAmnt=amnt.toString();
    }
}
