/*
 * Keeps SAF-T data as JSON text files under the external storage root: it builds folder and file
 * names from the prefix constants, writes or appends UTF-8 text, reads and deletes files, and
 * archives the whole working folder. write keeps each file as a comma-separated run of JSON values
 * with no outer brackets, and the reader wraps that text in brackets to parse it as one array.
 * startNew moves the current working folder aside, and later calls to write recreate the Data
 * folder through mkdirs.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage;

import android.util.Log;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DateTimeFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

public class XMLinJsonStorage
{
    /**
     * Renames the working SAF_T folder into the storage folder, using a name made of the current
     * date and a counter, so runs on one date get suffixes _001, then _002, and so on, and the
     * first unused name is taken. If the folder does not exist, or all 999 names for the date are
     * taken, nothing is moved.
     */
    public static void startNew() {
        String fileName = Constants.getExternalStorageDirectory() + XMLinJsonStorageConstants.SAF_T_FOLDER;
        File file = new File(fileName);

        if (true == file.exists()) {
            Date rightNow = Calendar.getInstance().getTime();

            String candidateDateName = Constants.getExternalStorageDirectory() + XMLinJsonStorageConstants.SAF_T_STORAGE_FOLDER + "/SAF_T_" + DateTimeFormatter.getDateStrForFileName(rightNow);
            for (int candidateIndex = 1; candidateIndex < 1000; candidateIndex++) {
                // %03d zero-pads the counter, so index 7 gives _007 and the names sort in order up
                // to 999.
                String candidateName = candidateDateName + "_" + String.format("%03d", candidateIndex);
                File candidateFile = new File(candidateName);
                if (!candidateFile.exists()) {
                    file.renameTo(candidateFile);
                    return;
                }
            }
        }
    }

    public static String getDir() {
        return Constants.getExternalStorageDirectory() + XMLinJsonStorageConstants.SAF_T_DATA_LOG_FOLDER;
    }

    public static String getFileName(final XMLinJsonStorageConstants.FilePrefix filePrefix) {
        return filePrefix.getValue() + ".json";
    }

    public static String getFileName(final XMLinJsonStorageConstants.FilePrefix filePrefix, final Date date) {
        return filePrefix.getValue() + DateTimeFormatter.getDateStrForFileName(date) + ".json";
    }

    public static String read(final String filePathFileName) {
        return Utils.readFile(filePathFileName);
    }

    /**
     * Writes fileStr to filePath/fileName and creates the directory and file when they are absent.
     * It returns false when opening or writing throws and true otherwise; errors while closing are
     * only printed.
     */
    public static boolean write(final String fileStr, final String filePath, final String fileName, boolean append) {
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;

        File dir = new File(filePath);
        dir.mkdirs();
        File goalFile = new File(dir, fileName);
        // Recorded before createNewFile runs, so the append branch can tell whether the file
        // already held content that needs a separator.
        boolean fileAlreadyExists = goalFile.exists();

        try {
            if (goalFile.exists() == false) {
                goalFile.createNewFile();
            }

            fileOutputStream = new FileOutputStream(goalFile, append);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            // A comma is added only when appending to a file that already existed and the new text
            // is non-empty. The file then stays a comma-joined list such as {a},{b}, which the
            // reader turns into [{a},{b}]. A new file or an overwrite gets no leading comma.
            if (append && fileAlreadyExists && !fileStr.isEmpty()) {
                outputStreamWriter.append(',');
            }
            outputStreamWriter.append(fileStr);

            outputStreamWriter.flush();
            fileOutputStream.flush();
            // sync pushes the written bytes to the storage device before the method returns true.
            fileOutputStream.getFD().sync();

        } catch (FileNotFoundException fnfEx) {
            fnfEx.printStackTrace();
            return false;
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            return false;
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Deletes the file at the given path and logs whether it succeeded. A SecurityException is
     * printed rather than thrown, so the caller gets no result either way.
     */
    public static void delete(final String filePathFileName) {
        try {
            File file = new File(filePathFileName);
            if (file.delete()) {
                Log.d("XMLinJsonStorage", ".delete () deleted " + "\"" + filePathFileName + "\"");
            } else {
                Log.d("XMLinJsonStorage", ".delete () could not delete " + "\"" + filePathFileName + "\"");
            }
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
    }
}
