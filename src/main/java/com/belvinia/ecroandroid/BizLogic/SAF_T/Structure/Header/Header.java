package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Header;

import com.lib.serialization.annotations.Exposed;
import com.belvinia.ecroandroid.BizLogic.SAF_T.CompanyInfo;
import com.belvinia.ecroandroid.BizLogic.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Calendar;
import java.util.Date;

public class Header {

    @Exposed
    @XMLFieldPosition(1)
    public String fiscalYear;

    @Exposed
    @XMLFieldPosition(2)
    public String startDate;

    @Exposed
    @XMLFieldPosition(3)
    public String endDate;

    @Exposed
    @XMLFieldPosition(4)
    public String curCode = "NOK";

    @Exposed
    @XMLFieldPosition(5)
    public String dateCreated;

    @Exposed
    @XMLFieldPosition(6)
    public String timeCreated;

    @Exposed
    @XMLFieldPosition(7)
    public String softwareDesc = "MiniPOS";

    @Exposed
    @XMLFieldPosition(8)
    public String softwareVersion = "1.0.0";

    @Exposed
    @XMLFieldPosition(9)
    public String softwareCompanyName = "Example Software";

    @Exposed
    @XMLFieldPosition(10)
    public String auditfileVersion = "1.0.0";

    @Exposed
    @XMLFieldPosition(11)
    public String headerComment;

    @Exposed
    @XMLFieldPosition(12)
    public String userID;

    @Exposed
    @XMLFieldPosition(13)
    public AuditFileSender auditfileSender = new AuditFileSender();

    /**
     * Both dates must be non-null and at least four characters long, because their first four
     * characters are taken as the year.
     */
    public Header(String filterStartDate, String filterEndDateStr, CompanyInfo companyInfo) {

        startDate = filterStartDate;
        endDate = filterEndDateStr;
        fiscalYear = startDate.substring(0, 4);

        String endYear = endDate.substring(0, 4);

        // A period spanning two years gives a range, e.g. "2023-07-01" to "2024-06-30" yields
        // fiscalYear "2023-2024".
        if (!fiscalYear.equals(endYear))
            fiscalYear += "-" + endYear;

        // One Date feeds both fields, so the creation date and time describe the same instant.
        Date date = Calendar.getInstance().getTime();
        dateCreated = DateTimeFormatter.getDateStr_SAF_T(date);
        timeCreated = DateTimeFormatter.getTimeStr_SAF_T(date);

        // companyInfo must be non-null; the street address is not filled in here.
        auditfileSender.companyIdent = companyInfo.companyIdent;
        auditfileSender.companyName = companyInfo.companyName;
        auditfileSender.taxRegIdent = companyInfo.taxRegIdent;
    }
}
