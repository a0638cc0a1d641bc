/*
 * Writes timestamped lines to one log file per day under ECRO/FiscalConnectionLog in external
 * storage, and hooks the default uncaught-exception handler so crashes are logged there too.
 * start() makes the folder and the day's file. On its first call it also saves the existing
 * default handler, installs its own, and writes a start marker. appendLog() works out the day's
 * file again on every call, so lines written after midnight go into the next day's file. All state
 * is static and shared by every thread, and appendLog is synchronized on the class.
 */
package com.belvinia.ecroandroid.Features.USB;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FiscalStorageConnectionLogger {
    private static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Resolved once, when the class is loaded.
     */
    private static final String FISCAL_STORAGE_CONNECTION_LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ECRO/FiscalConnectionLog/";
    private static File mCurrentLogFile;
    /**
     * False until start() has run once. It guards the handler installation and the start marker,
     * so later start() calls do not wrap this class's handler around itself.
     */
    private static boolean appJustStarted = false;
    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    public static void start() {
        //create folder if needed
        File dir = new File(FISCAL_STORAGE_CONNECTION_LOG_PATH);
        // The result is not checked; when the folder already exists, mkdirs simply returns false.
        dir.mkdirs();

        //Create log file if necessary
        createLogFileIfNecessary();

        //Set UncaughtException handler to log crashes
        if (appJustStarted == false) {
            saveDefaultUncaughtExceptionHandler();
            setMyUncaughtExceptionHandler();
        }

        if (appJustStarted == false) {
            FiscalStorageConnectionLogger.appendLog("<Program started>");
            appJustStarted = true;
        }
    }

    private static void createLogFileIfNecessary() {
        Date currentTime = Calendar.getInstance().getTime();
        // The name is Usb_ followed by zero-padded year_month_day, as in Usb_YYYY_MM_DD.txt.
        // Locale.US keeps the digits ASCII whatever the device locale.
        mCurrentLogFile = new File(FISCAL_STORAGE_CONNECTION_LOG_PATH, "Usb_" + new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(currentTime) + ".txt");

        if (!mCurrentLogFile.exists()) {
            try {
                mCurrentLogFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void appendLog(String text) {
        createLogFileIfNecessary();
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        FileWriter fileWriter;
        try {
            // Opened in append mode and closed in the finally block after each line, so every line
            // is flushed before the method returns.
            fileWriter = new FileWriter(mCurrentLogFile, true);
            try {
                fileWriter.append(timeFormat.format(new Date())).append(" : ").append(text).append(NEW_LINE);
            } finally {
                fileWriter.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void saveDefaultUncaughtExceptionHandler() {
        // Must run before setMyUncaughtExceptionHandler. Run afterwards, it would capture this
        // class's own handler, and the lambda would then call itself.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private static void setMyUncaughtExceptionHandler() {
        // Register as the default handler for all threads
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            //Log error
            FiscalStorageConnectionLogger.appendLog(mCurrentLogFile + " Application crashed: " + e.getMessage());

            //Call default handler of uncaught exceptions
            if (mDefaultUncaughtExceptionHandler != null)
                mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
        });
    }

    private static String getFileExtension(String fileName) {
        int lastIndexOf = fileName.lastIndexOf(".");
        if (lastIndexOf > 0) {
            return fileName.substring(lastIndexOf);
        } else {
            return fileName;
        }
    }
}
