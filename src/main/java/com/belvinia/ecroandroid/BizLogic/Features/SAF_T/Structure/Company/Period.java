/*
 * Builds one reporting period from two Date values, formatting each as separate date and time
 * strings through DateTimeFormatter. periodNumber defaults to 1 and periodDesc is left unset.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Date;

public class Period
{
    @XMLFieldPosition(1)
    @Expose
    public int periodNumber = 1;

    @XMLFieldPosition(2)
    @Expose
    public String periodDesc;

    @XMLFieldPosition(3)
    @Expose
    public String startDatePeriod;

    @XMLFieldPosition(4)
    @Expose
    public String startTimePeriod;

    @XMLFieldPosition(5)
    @Expose
    public String endDatePeriod;

    @XMLFieldPosition(6)
    @Expose
    public String endTimePeriod;



    public Period (Date startDate, Date endDate)
    {
        startDatePeriod = (DateTimeFormatter.getDateStr_SAF_T(startDate));
        startTimePeriod = (DateTimeFormatter.getTimeStr_SAF_T(startDate));

        Calendar calendar = Calendar.getInstance();
        Calendar calendarCurrent = Calendar.getInstance();

        // Add one day and subtract one second
        calendar.setTime(endDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // The end becomes the earlier of two times: one second before the day after endDate, or
        // the moment this constructor ran. For example, endDate at midnight starting day D gives
        // 23:59:59 on D if that is already past, otherwise the current time. Both end strings are
        // taken from that same instant.
        if(calendar.before(calendarCurrent))
        {
            calendarCurrent.setTime(calendar.getTime());
            calendarCurrent.add(Calendar.SECOND, -1);
        }

        endTimePeriod = (DateTimeFormatter.getTimeStr_SAF_T(calendarCurrent.getTime()));
        endDatePeriod = DateTimeFormatter.getDateStr_SAF_T(calendarCurrent.getTime());

    }
}
