package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Objects;

/**
 * custSupType is package-private, so only code in this package can change it from "Customer".
 */
public class CustomerSupplier
{
    @a_2
    @XMLFieldPosition(1)
    public Long custSupID;

    @a_2
    @XMLFieldPosition(2)
    public String custSupName = "None";

    @a_2
    @XMLFieldPosition(3)
    String custSupType = "Customer";

    /**
     * Equality looks at custSupID alone. Objects.equals makes two null IDs equal.
     */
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
