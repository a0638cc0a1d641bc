/*
 * Builds the header record of an audit export from a date range and company details. The
 * constructor takes the filter start and end date strings and derives the fiscal year from their
 * leading four characters. It stamps the creation date and time from the current clock and copies
 * the company identity into the nested sender object. The other fields keep their defaults. Each
 * field carries an output position for XML ordering and Gson's Expose marker.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Header;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.CompanyInfo;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Calendar;
import java.util.Date;

public class Header {

    @Expose
    @XMLFieldPosition(1)
    public String fiscalYear;

    @Expose
    @XMLFieldPosition(2)
    public String startDate;

    @Expose
    @XMLFieldPosition(3)
    public String endDate;

    @Expose
    @XMLFieldPosition(4)
    public String curCode = "NOK";

    @Expose
    @XMLFieldPosition(5)
    public String dateCreated;

    @Expose
    @XMLFieldPosition(6)
    public String timeCreated;

    @Expose
    @XMLFieldPosition(7)
    public String softwareDesc = "MiniPOS";

    @Expose
    @XMLFieldPosition(8)
    public String softwareVersion = "1.0.0";

    @Expose
    @XMLFieldPosition(9)
    public String softwareCompanyName = "Example Software";

    @Expose
    @XMLFieldPosition(10)
    public String auditfileVersion = "1.0.0";

    @Expose
    @XMLFieldPosition(11)
    public String headerComment;

    @Expose
    @XMLFieldPosition(12)
    public String userID;

    @Expose
    @XMLFieldPosition(13)
    public AuditFileSender auditfileSender = new AuditFileSender();

    public Header(String filterStartDate, String filterEndDateStr, CompanyInfo companyInfo) {

        startDate = filterStartDate;
        endDate = filterEndDateStr;
        // Both date strings must be non-null and at least four characters long, or substring
        // throws; the year is taken as the first four characters.
        fiscalYear = startDate.substring(0, 4);

        String endYear = endDate.substring(0, 4);

        // A range within one year keeps a single year, while a span adds the end year:
        // "2023-01-01" to "2024-03-31" gives "2023-2024".
        if (!fiscalYear.equals(endYear))
            fiscalYear += "-" + endYear;

        // One Date instance feeds both formatters, so the date and the time describe the same
        // moment.
        Date date = Calendar.getInstance().getTime();
        dateCreated = DateTimeFormatter.getDateStr_SAF_T(date);
        timeCreated = DateTimeFormatter.getTimeStr_SAF_T(date);

        // companyInfo must be non-null.
        auditfileSender.companyIdent = companyInfo.companyIdent;
        auditfileSender.companyName = companyInfo.companyName;
        auditfileSender.taxRegIdent = companyInfo.taxRegIdent;
    }
}
