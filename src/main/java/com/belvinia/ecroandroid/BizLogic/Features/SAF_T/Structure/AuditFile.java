/*
 * Builds the top of the audit tree from one Period and one CompanyInfo. The Header gets the
 * period's start and end date strings plus the company info, and the Company receives the same
 * Period object.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.CompanyInfo;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Company;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Period;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Header.Header;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

public class AuditFile
{
    @XMLFieldPosition(1)
    public Header header;

    @XMLFieldPosition(2)
    public Company company;

    public AuditFile (Period period, CompanyInfo companyInfo)
    {
        header = new Header(period.startDatePeriod, period.endDatePeriod, companyInfo);
        company = new Company(period, companyInfo);
    }
}
