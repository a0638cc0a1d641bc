/*
 * Static helpers turn a Date into the fixed text layouts used for SAF-T fields and file names.
 * Each call builds a new SimpleDateFormat, so no formatter instance is shared between threads.
 * Locale.US keeps the digits ASCII. Formatting uses the device's default time zone.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter {

	public static String getDateStr_SAF_T(final Date dt)
	{
		final SimpleDateFormat	dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		return dateTimeFormat.format(dt);
	}

	public static String getTimeStr_SAF_T(final Date dt)
	{
		final SimpleDateFormat	dateTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

		return dateTimeFormat.format(dt);
	}

	public static String getDateStrForFileName(final Date dt)
	{
		final SimpleDateFormat	dateTimeFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);

		return dateTimeFormat.format(dt);
	}

	/**
	 * Fourteen digits with no separators, year first and seconds last.
	 */
	public static String getDateTime (final  Date dt)
	{
		final SimpleDateFormat	dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

		return dateFormat.format(dt);
	}
}
