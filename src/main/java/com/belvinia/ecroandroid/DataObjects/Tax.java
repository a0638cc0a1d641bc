/*
 * Tax record with exposed number, kind and rate, defaulting to non-taxable at rate 0; getRate
 * returns the BigDecimal's string form.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class Tax {
    @Expose
    public int number;

    @Expose
    public Type type = Type.Type_NonTaxable;

    @Expose
    public BigDecimal rate = new BigDecimal(0);

    public enum Type {
        Type_NonTaxable,
        Type_VAT,
        Type_AddOn
    }
    String getRate()
    {
        return rate.toString();
    }
      
}
