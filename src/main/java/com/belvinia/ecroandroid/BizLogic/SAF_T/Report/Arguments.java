package com.belvinia.ecroandroid.BizLogic.SAF_T.Report;

import com.belvinia.ecroandroid.BizLogic.SAF_T.CompanyInfo;

public class Arguments
{
    public CompanyInfo companyInfo;
    /**
     * The required unique ID of the cash register
     */
    public String registerID;

    /**
     * companyInfo is created here so callers can set its fields directly without a null check.
     */
    public Arguments()
    {
        companyInfo = new CompanyInfo();
    }
}
