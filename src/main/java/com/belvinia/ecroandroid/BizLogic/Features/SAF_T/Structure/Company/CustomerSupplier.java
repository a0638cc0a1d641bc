/*
 * Identifies a customer or supplier by ID, with default name and type strings. Equality and
 * hashing use custSupID alone, so two entries with the same ID, or with both IDs null, are equal.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.util.Objects;

public class CustomerSupplier
{
    @XMLFieldPosition(1)
    @Expose
    public Long custSupID;

    @XMLFieldPosition(2)
    @Expose
    public String custSupName = "None";

    /**
     * Package-private, unlike the other fields, so only code in this package can change the type.
     */
    @XMLFieldPosition(3)
    @Expose
    String custSupType = "Customer";

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof CustomerSupplier)
        {
            return (Objects.equals(((CustomerSupplier)obj).custSupID, this.custSupID)) ? true : false;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(custSupID);
    }

}
