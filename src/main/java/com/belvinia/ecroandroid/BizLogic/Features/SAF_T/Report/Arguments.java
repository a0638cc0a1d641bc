/*
 * Carries the register ID and company details into report storage, and companyInfo is never null.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.CompanyInfo;

public class Arguments
{

	public String registerID;
	public CompanyInfo companyInfo = new CompanyInfo();

}
