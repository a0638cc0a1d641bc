/*
 * Maps debit and credit to the one-letter codes "D" and "C", and flips a code to its opposite.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Types;

public enum DebitCreditType
{
    DEBIT("D"),
    CREDIT("C");

    private String mValue;

    DebitCreditType(String value)
    {
        this.mValue = value;
    }

    public String getValue(){return mValue;}

    public static String getInvertedValue(String debitCreditTypeValue)
    {
        // Only "C" becomes "D"; "D" and any other string become "C", and null throws.
        DebitCreditType result = debitCreditTypeValue.equals(CREDIT.getValue()) ? DEBIT : CREDIT;
        return result.getValue();
    }
}
