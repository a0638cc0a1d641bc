package com.belvinia.ecroandroid.BizLogic.SAF_T;

/** \brief set of POS and Company IDs
 */
public class CompanyInfo
{
    /**
     * All three fields stay null until a caller assigns them.
     */
    public String companyIdent = null; //!< Company Identification
    public String companyName = null;       //!< Company Name
    public String taxRegIdent = null;  //!< Tax Registration Identification
}
