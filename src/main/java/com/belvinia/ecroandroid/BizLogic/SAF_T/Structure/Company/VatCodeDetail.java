/*
 * Holds one VAT code entry for export. Equality treats a null vatDesc on both sides as a match,
 * and the hash uses the same two fields as equals.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Identity is vatCode plus vatDesc. standardVatCode, dateOfEntry and rate are ignored.
 */
public class VatCodeDetail
{
    @Expose
    @XMLFieldPosition(1)
    public int vatCode;

    @Expose
    @XMLFieldPosition(2)
    public String dateOfEntry = "0001-01-01";

    @Expose
    @XMLFieldPosition(3)
    public String vatDesc;

    @Expose
    @XMLFieldPosition(4)
    public int standardVatCode;

    public BigDecimal rate = new BigDecimal(0);


    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof VatCodeDetail)
        {
            VatCodeDetail vatCodeDetail = (VatCodeDetail)obj;

            if(vatCodeDetail.vatCode==vatCode)
            {
                // Objects.equals lets a null vatDesc on either side be compared without an
                // exception; two nulls count as equal.
                if(Objects.equals(vatCodeDetail.vatDesc, vatDesc))
                {

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes vatCode and accepts a null vatDesc, matching the null handling in
        // equals.
        return Objects.hash(vatCode, vatDesc);
    }
}
