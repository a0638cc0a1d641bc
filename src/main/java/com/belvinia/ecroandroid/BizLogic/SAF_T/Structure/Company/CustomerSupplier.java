/*
 * Holds one customer or supplier entry with default name and type strings. Identity is the ID
 * alone, compared through Objects.equals, so two entries with null IDs are equal.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Objects;

public class CustomerSupplier
{
    @Expose
    @XMLFieldPosition(1)
    public Long custSupID;

    @Expose
    @XMLFieldPosition(2)
    public String custSupName = "None";

    /**
     * Package-private, unlike the other fields, so only code in this package can change the
     * default "Customer".
     */
    @Expose
    @XMLFieldPosition(3)
    String custSupType = "Customer";

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof CustomerSupplier && Objects.equals(((CustomerSupplier) obj).custSupID, this.custSupID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(custSupID);
    }
}
