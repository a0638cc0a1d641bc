package com.belvinia.ecroandroid.BizLogic.Features.SAF_T;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Address;

/**
 * Plain data holder; nothing here sets or checks the fields, so any of them may be null.
 */
public class CompanyInfo
{
    public String companyIdent;        // the company's identifier
    public String taxRegIdent;         // tax registration identifier

	public String companyName;         // the name of the retailer

    public Address companyAddress;     // the retailer's address

    public Address locationAddress;    // this company's branch address
}
