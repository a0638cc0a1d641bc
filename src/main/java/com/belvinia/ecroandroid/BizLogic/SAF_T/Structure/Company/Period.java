/*
 * Describes one reporting period as separate date and time strings. The constructor takes the
 * start directly from startDate. It takes the end as one second before the moment one day after
 * endDate, capped at the current time.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Calendar;
import java.util.Date;

public class Period
{
    @Expose
    @XMLFieldPosition(1)
    public int periodNumber = 1;

    @Expose
    @XMLFieldPosition(2)
    public String periodDesc;

    @Expose
    @XMLFieldPosition(3)
    public String startDatePeriod;

    @Expose
    @XMLFieldPosition(4)
    public String startTimePeriod;

    @Expose
    @XMLFieldPosition(5)
    public String endDatePeriod;

    @Expose
    @XMLFieldPosition(6)
    public String endTimePeriod;

    public Period(Date startDate, Date endDate)
    {
        // The date and the time are formatted from the same Date, so they describe one instant.
        this.startDatePeriod = DateTimeFormatter.getDateStr_SAF_T(startDate);
        this.startTimePeriod = DateTimeFormatter.getTimeStr_SAF_T(startDate);


        // This calendar ends up one day after endDate, not before it. If endDate is 00:00:00, it
        // becomes 00:00:00 on the next day.
        Calendar endCalendar_minus1Day = Calendar.getInstance();
        endCalendar_minus1Day.setTime(endDate);
        endCalendar_minus1Day.add(Calendar.DATE, 1);

        // Holds the current time, which is kept as the end whenever endDate plus one day is not
        // earlier than now.
        Calendar currentCalendar = Calendar.getInstance();

        // the period ends one second before the day after endDate, but never later than now
        if(endCalendar_minus1Day.before(currentCalendar))
        {
            // Continuing the midnight case, taking one second off gives 23:59:59 on endDate's own
            // day. If endDate is 14:00:00, the end becomes 13:59:59 on the following day.
            currentCalendar.setTime(endCalendar_minus1Day.getTime());
            currentCalendar.add(Calendar.SECOND, -1);
        }

        // Both strings come from the same chosen instant, so the end date and end time always
        // agree.
        this.endTimePeriod = DateTimeFormatter.getTimeStr_SAF_T(currentCalendar.getTime());
        this.endDatePeriod = DateTimeFormatter.getDateStr_SAF_T(currentCalendar.getTime());

    }
}
