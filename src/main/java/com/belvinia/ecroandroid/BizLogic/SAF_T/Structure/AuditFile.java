/*
 * Top-level container pairing a Header and a Company. The constructor builds both from the same
 * Period and CompanyInfo; the header gets only the period's start and end date strings, which
 * Period has already formatted.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure;

import com.belvinia.ecroandroid.BizLogic.SAF_T.CompanyInfo;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Company;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Period;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Header.Header;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

public class AuditFile
{
    @XMLFieldPosition(1)
    public Header header;

    @XMLFieldPosition(2)
    public Company company;

    public AuditFile(Period p, CompanyInfo companyInfo)
    {
        this.header = new Header(p.startDatePeriod, p.endDatePeriod, companyInfo);
        this.company = new Company(p, companyInfo);
    }

}
