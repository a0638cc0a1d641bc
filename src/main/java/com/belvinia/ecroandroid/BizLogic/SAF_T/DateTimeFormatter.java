package com.belvinia.ecroandroid.BizLogic.SAF_T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** \brief Static gateway class to translate dates/times into strings in various formats
 * Also it provides function to create date/time string for SAF-T elements
 */
public class DateTimeFormatter
{
    // Dates and times in files
    /**
     * \brief Returns date string for file names
     */
    public static String getDateStrForFileName(Date date)
    {
        // A new formatter is made per call because SimpleDateFormat keeps state. Locale.US keeps
        // the digits ASCII on any device.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd", Locale.US);

        return formatter.format(date);
    }

    //dates and times for SAF-T
    public static String getDateStr_SAF_T(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        return formatter.format(date);
    }

    public static String getTimeStr_SAF_T(Date date)
    {
        // Uses the 24-hour clock, so 3:07:09 pm gives "15:07:09".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",Locale.US);

        return formatter.format(date);
    }

    public static String getDateTime(Date date)
    {
        // Gives 14 digits with no separators, for use inside file names such as the exported key
        // file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);

        return formatter.format(date);
    }

}
