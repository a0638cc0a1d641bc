/*
 * Describes one VAT code with an entry date, description, standard code and rate. Equality and
 * hashing use vatCode and vatDesc, and Objects.equals lets vatDesc be null.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.Objects;

public class VatCodeDetail
{
    @XMLFieldPosition(1)
    @Expose
    public int vatCode;

    @XMLFieldPosition(2)
    @Expose
    public String dateOfEntry = "0001-01-01";

    @XMLFieldPosition(3)
    @Expose
    public String vatDesc;

    @XMLFieldPosition(4)
    @Expose
    public int standardVatCode;

    /**
     * rate carries neither annotation, unlike the other fields, and takes no part in equals or
     * hashCode. It starts at zero.
     */
    public BigDecimal rate = new BigDecimal (0);


    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof VatCodeDetail)
        {
            VatCodeDetail objVatCodeDetail = (VatCodeDetail) obj;

            return  (objVatCodeDetail.vatCode == this.vatCode  &&
                     Objects.equals(objVatCodeDetail.vatDesc, vatDesc))  ?  true  :  false ;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(vatCode, vatDesc);
    }
}
