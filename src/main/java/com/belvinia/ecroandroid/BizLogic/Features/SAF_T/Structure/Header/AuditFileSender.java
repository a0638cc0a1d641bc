/*
 * Carries the sender company's identity, tax registration and address for an audit file header,
 * exposed to Gson and ordered in XML by position annotations; Header copies ident, name and tax ID
 * from company info.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Header;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

/**
 * Field order in the XML follows XMLFieldPosition; taxRegistrationCountry defaults to "NO" unless
 * overwritten.
 */
public class AuditFileSender
{
    @Expose
    @XMLFieldPosition(1)
    public String companyIdent;

    @Expose
    @XMLFieldPosition(2)
    public String companyName;

    @Expose
    @XMLFieldPosition(3)
    public String taxRegistrationCountry = "NO";

    @Expose
    @XMLFieldPosition(4)
    public String taxRegIdent;

    /**
     * Header's constructor leaves this unset, so it stays null until something assigns it.
     */
    @Expose
    @XMLFieldPosition(5)
    public Address streetAddress;
}
