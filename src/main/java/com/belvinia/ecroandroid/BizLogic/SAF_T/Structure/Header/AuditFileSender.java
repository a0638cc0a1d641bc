package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Header;

import com.lib.serialization.annotations.Exposed;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

/**
 * Field order in the XML follows XMLFieldPosition; taxRegistrationCountry defaults to "NO" unless
 * overwritten.
 */
public class AuditFileSender
{
    @Exposed
    @XMLFieldPosition(1)
    public String companyIdent;

    @Exposed
    @XMLFieldPosition(2)
    public String companyName;

    @Exposed
    @XMLFieldPosition(3)
    public String taxRegistrationCountry = "NO";

    @Exposed
    @XMLFieldPosition(4)
    public String taxRegIdent;

    @Exposed
    @XMLFieldPosition(5)
    public Address streetAddress;
}
