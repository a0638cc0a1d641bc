/*
 * Exports the device administrator's event log, read through a content provider, into a
 * semicolon-separated CSV file with every field quoted. Two public overloads turn text dates, or
 * no bounds, into a millisecond range. Both pass it to a private method that queries on a new
 * thread, writes a header and one line per row, and reports to the Listener. The shared static
 * date formatter is used under synchronized in both parsing and formatting.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.content.Context;
import android.database.Cursor;

import com.belvinia.androidlib.ui.Toaster;

import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AdminEventLogExporter {
    public interface Listener {
        void onExportCompleted(String file);
        void onExportFailure (String file, String errorMsg);
    }

    /**
     * Year.month.day with a 24-hour clock. Input strings must match this pattern exactly.
     */
    private static final String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm:ss";
    /**
     * SimpleDateFormat keeps mutable state and is shared by every instance and thread, so every
     * use locks on it.
     */
    private static final SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);

    private Context mContext;
    private Listener mListener;

    public AdminEventLogExporter(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    private Cursor getLogLines(long fromTime, long toTime) {
        // The values fill both ? placeholders of the selection, giving an inclusive range: a
        // record at exactly toTime is included.
        String[] whenTimeRange = { String.valueOf(fromTime), String.valueOf(toTime) };
        return  mContext.getContentResolver().query(
                AdminEventLogContract.EventLogRecords.CONTENT_URI,
                AdminEventLogContract.EventLogRecords.PROJECTION_ALL,
                AdminEventLogContract.EventLogRecords.SELECTION_EVENT_TIME_RANGE,
                whenTimeRange,
                AdminEventLogContract.EventLogRecords.SORT_ORDER_DEFAULT);
    }

    /**
     * Writes log records with time stamps in range [fromTime, toTime] to a CSV file.
     * Call Listener.onExportCompleted when operation completed.
     * @param fromTime - start time for log messages.
     * @param toTime - end time for log messages.
     */
    public void exportLogToFile(final String fileName, String fromTime, String toTime) {
        // These defaults cover every record and stay in effect for any bound that fails to parse.
        long fromTimeMillisec = 0;
        long toTimeMillisec = Long.MAX_VALUE;
        try {
            synchronized (simpleDateTimeFormat) {
                fromTimeMillisec = simpleDateTimeFormat.parse(fromTime).getTime();
                toTimeMillisec   = simpleDateTimeFormat.parse(toTime).getTime();
            }
        }
        catch (ParseException pex) {
            // If fromTime fails, both defaults remain and everything is exported. If only toTime
            // fails, the parsed start is kept and the end stays at Long.MAX_VALUE.
            pex.printStackTrace();
        }
        exportLogToFile(fileName, fromTimeMillisec, toTimeMillisec);
    }

    /**
     * Writes all saved log records to a CSV file.
     * Call Listener.onExportCompleted when operation completed.
     */
    public void exportLogToFile(final String fileName) {
        exportLogToFile(fileName, 0, Long.MAX_VALUE);
    }

    private void exportLogToFile(final String fileName, final long from, final long to) {

        // A new thread per call, so Listener callbacks arrive on that worker thread, not the main
        // thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String newLine = System.getProperty("line.separator");
                FileWriter fw = null;
                Cursor cursor = null;

                try {
                    //getting configuration from DeviceAdministrator DB.
                    cursor = getLogLines(from, to);
                    // A null cursor means the query could not run, for example when no provider
                    // answers for the authority. The finally block still runs after this return.
                    if (cursor == null)  {
                        Toaster.ShowLong(mContext," Cannot export log files. \n Device Administrator probably not installed.");
                        if (mListener != null)
                        mListener.onExportFailure(fileName,"Device Administrator not installed.");
                        return;
                    }
                    fw = new FileWriter(fileName);
                    // Write the name of each column into the buffer
                    StringBuilder sb  = new StringBuilder();
                    String separator = ";"; //use ; instead of ,
                    // Starts at 1 to skip the first projected column, the _ID, which cursorToCsv
                    // never writes.
                    for(int i=1; i < cursor.getColumnCount(); i++) {
                        sb.append('"')
                          .append(cursor.getColumnName(i))
                          .append('"')
                          .append(separator);
                    }
                    //remove the last separator and add a line break
                    fw.append(sb.substring(0, sb.length()-1));
                    fw.append(newLine);

                    //Writes data to Log File
                    while ((cursor.moveToNext())) {
                        // The row is written with the same separator as the header so columns line
                        // up.
                        fw.append(cursorToCsv(cursor, ';'));
                        fw.append(newLine);
                    }

                    // Closing here on success; the finally block closes again on every path,
                    // including the IOException one.
                    fw.flush();
                    fw.close();
                    cursor.close();

                    if (mListener != null) mListener.onExportCompleted(fileName);
                    return;
                } catch (IOException e) {
                    // Any IOException from opening or writing the file is reported with its
                    // message.
                    if (mListener != null) mListener.onExportFailure(fileName,e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                    if (fw != null) {
                        try { fw.close(); } catch (IOException ignored) { }
                    }
                }
            }
        });
        t.start();

    }

    // Converts one row pointed by Cursor to CSV format.
    private static String cursorToCsv(Cursor cursor, char separator) {
        // Columns are found by name, so the row format does not depend on the order in
        // PROJECTION_ALL.
        long eventTime = cursor.getLong(cursor.getColumnIndex(AdminEventLogContract.EventLogRecords.EVENT_TIME));
        String eventText = cursor.getString(cursor.getColumnIndex(AdminEventLogContract.EventLogRecords.EVENT_TEXT));
        String eventCategory = cursor.getString(cursor.getColumnIndex(AdminEventLogContract.EventLogRecords.EVENT_CATEGORY));
        String eventSource = cursor.getString(cursor.getColumnIndex(AdminEventLogContract.EventLogRecords.EVENT_SOURCE));
        String eventTimeText;
        synchronized (simpleDateTimeFormat) {
            // The stored millisecond timestamp becomes text in the formatter's pattern and the
            // default time zone.
            eventTimeText = simpleDateTimeFormat.format(eventTime);
        }

        // Fields are written as time, category, source, text, each wrapped in quotes after
        // escaping.
        StringBuilder sb = new StringBuilder();
        sb.append("\"")
          .append(eventTimeText)
          .append("\"")
          .append(separator)

          .append("\"")
          .append(escapeCsv(eventCategory))
          .append("\"")
          .append(separator)

          .append("\"")
          .append(escapeCsv(eventSource))
          .append("\"")
          .append(separator)

          .append("\"")
          .append(escapeCsv(eventText))
          .append("\"");

        return sb.toString();
    }

    // Doubles embedded quotes so a quoted field keeps its boundaries.
    private static String escapeCsv(String value) {
        // For example, He said "hi" becomes He said ""hi"", which the surrounding quotes keep as
        // one field.
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
