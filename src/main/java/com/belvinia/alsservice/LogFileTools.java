/*
 * Gathers finished log sessions from the log directory, packs them into one compressed,
 * Base64-encoded JSON payload, and later deletes the files that went into it. A session is an info
 * file ending in .log.inf plus the .log files sharing its stripped base name; the session named in
 * CurrentLogFileName.txt is skipped. The constructor snapshots the directory listing,
 * getCompressedJson builds the payload from that snapshot and records which info files it used,
 * and clearSentLogs, called afterwards on the same instance, deletes only those sessions.
 */
package com.belvinia.alsservice;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.zip.Deflater;

import com.belvinia.alsservice.report.AlsInformationFile;
import com.belvinia.alsservice.report.SendLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogFileTools {

/**
 * Listing taken once at construction; files created later are not seen by this instance.
 */
private ArrayList<File> logFiles;
/**
 * Info file names included in the last payload; reset by each getCompressedJson call and consumed
 * by clearSentLogs.
 */
private ArrayList<String> sentFileNames = new ArrayList<>();

public LogFileTools() {
    File logDir = new File(AlsConstants.LOG_DIRECTORY);
    File[] list = logDir.listFiles();
    logFiles = new ArrayList<>(Arrays.asList(list));
}

/**
 * Reads byte by byte, casting each byte to a char, so only single-byte text comes through intact;
 * the name is then reduced with getBaseName, e.g. "s3.log" gives "s3". An empty or missing file
 * yields null.
 */
public static String getCurrentLogFileName() {
    Log.i("AlsService", "LogFileTools. Getting current log file name.");
    String output = null;
    try (InputStream in = new FileInputStream(AlsConstants.LOG_DIRECTORY + "CurrentLogFileName.txt")) {
        String currentLogFileName = "";
        int size = in.available();
        for (int i = 0; i < size; i++) {
            currentLogFileName = currentLogFileName + (char) in.read();
        }
        if (!currentLogFileName.equals("")) {
            output = getBaseName(currentLogFileName);
        }
    } catch (IOException e) {
        Log.e("AlsService", e.toString());
    }
    return output;
}

private String readFile(File input) {
    StringBuilder stringBuilder = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
        char[] buffer = new char[1024];
        int len;
        while ((len = reader.read(buffer)) != -1) {
            stringBuilder.append(buffer, 0, len);
        }
    } catch (IOException e) {
        Log.e("AlsService", e.toString());
        return null;
    }
    return stringBuilder.toString();
}

/**
 * Produces zlib-format deflate data at the default level, encoded with Base64.DEFAULT, which wraps
 * lines and ends with a newline; the input bytes use the platform default charset.
 */
public static String compressAndEncode(String content) {
    Log.i("AlsService", "LogFileTools. Compressing and encoding content. Start.");
    String output = null;
    try (ByteArrayOutputStream output_stream = new ByteArrayOutputStream()) {
        byte[] buffer = new byte[1024];
        Deflater compresser = new Deflater();
        compresser.setInput(content.getBytes());
        compresser.finish();
        // Drains compressed output 1024 bytes at a time until the deflater reports the stream
        // finished; end() then frees its native memory.
        while (!compresser.finished()) {
            int bytes_written = compresser.deflate(buffer);
            output_stream.write(buffer, 0, bytes_written);
        }
        compresser.end();
        output_stream.close();
        byte[] base64 = Base64.encode(output_stream.toByteArray(), Base64.DEFAULT);
        output = new String(base64);
    } catch (IOException e) {
        Log.e("AlsService", "LogFileTools. Cannot compress and encode string. " + e);
        return null;
    } finally {
        Log.i("AlsService", "LogFileTools. Compressing and encoding content. End.");
    }
    return output;
}

/**
 * Builds {"data":[...]} with one element per report whose toJson is non-null; null or empty input
 * gives null.
 */
private String buildDataJson(ArrayList<SendLog> input) {
    if (input == null) return null;
    if (input.isEmpty()) return null;

    JSONObject jsonObject = new JSONObject();
    try {

        ArrayList<JSONObject> reports = new ArrayList<>();

        for (SendLog sendLog : input) {
            JSONObject report = sendLog.toJson();
            if (report != null) {
                reports.add(report);
            }
        }

        jsonObject.put("data", new JSONArray(reports));
    } catch (JSONException e) {
        Log.e("AlsService", e.toString());
        return null;
    }
    return jsonObject.toString();
}

/**
 * Strips extensions from the last dot, repeating until none is left, e.g. "run.2.log.inf" to
 * "run.2.log" to "run.2" to "run". A name like ".log", whose only dot is leading, is returned
 * unchanged.
 */
private static String getBaseName(String input) {
    String output = input;
    int dotPos = output.lastIndexOf(".");
    if (dotPos > 0) {
        output = output.substring(0, dotPos);
    }
    // A leading dot is kept, so only recurse after something was stripped
    if (dotPos > 0 && output.contains(".")) {
        output = getBaseName(output);
    }
    return output;
}

/**
 * Joins contents in list order, skipping empty or unreadable files; returns "" if nothing was
 * read.
 */
private String concatFileContents(ArrayList<File> fileList) {
    String output = "";

    for (File file : fileList) {
        String content = readFile(file);
        if ((content != null) && !content.isEmpty()) {
            output = output + content;
        }
    }
    return output;
}


/**
 * A failed delete is only logged, and the caller goes on with the remaining files.
 */
private void deleteFile(File toDelete) {
    Log.i("AlsService", "LogFileTools. Try to delete file. File = " + toDelete.getName());
    try {
        if (!toDelete.delete()) {
            throw new IOException("LogFileTools. Cannot delete file. File: " + toDelete.getName() + "\n");
        }
    } catch (IOException e) {
        Log.e("AlsService", e.toString());
    }
}

/**
 * Returns null when the session has no log files or they are all empty, so such a session stays on
 * disk and is not recorded as sent. The info file is found again by rebuilding base + ".log.inf",
 * and its content may be null if that file is absent.
 */
private SendLog getSendLog(String infoFileNameToArchive) {
    Log.i("AlsService", "LogFileTools.getSendLog() Start. Information file = " + infoFileNameToArchive);
    SendLog output = null;
    try {
        String logFileBaseName = getBaseName(infoFileNameToArchive);
        ArrayList<File> foundedLogFiles = findLogFiles(logFileBaseName);
        if (foundedLogFiles.isEmpty()) {
            return null;
        }

        String logFileContent = concatFileContents(foundedLogFiles);

        if (logFileContent.equals("")) return null;

        String infoFileName = logFileBaseName + ".log.inf";
        String infoFileContent = readInfoFile(infoFileName);

        AlsInformationFile information = new AlsInformationFile(infoFileContent, getBaseName(infoFileNameToArchive));

        output = new SendLog(information, logFileContent);

    } finally {
        Log.i("AlsService", "LogFileTools.getSendLog. End. Information file = " + infoFileNameToArchive);
    }
    return output;
}

/**
 * Returns null when no current log name is known or the snapshot is empty. Otherwise it returns
 * the info files of all other sessions: with current name "s3", "s2.log.inf" is returned and
 * "s3.log.inf" is skipped.
 */
private ArrayList<File> getInformationFiles() {
    Log.i("AlsService", "LogFileTools.getInformationFiles () Start.");

    String currentLogFileName = getCurrentLogFileName();

    if (currentLogFileName == null) {
        return null;
    }

    if (logFiles.isEmpty()) return null;
    ArrayList<File> information = new ArrayList<>();

    for (int i = 0; i < logFiles.size(); i++) {
        String currentFileName = logFiles.get(i).getName();
        String extension = getExtension(currentFileName);
        // getExtension keeps everything after the first dot, so "s2.log.inf" gives "log.inf", and
        // "s2.old.log.inf" also matches.
        if (extension.contains("log.inf")) {
            String baseName = getBaseName(currentFileName);
            if (!baseName.equals(currentLogFileName)) {
                information.add(logFiles.get(i));
            }
        }
    }

    Log.i("AlsService", "InformationFiles count: " + information.size());
    Log.i("AlsService", "LogFileTools.getInformationFiles () End.");
    return information;
}

/**
 * Picks names containing ".log" but not ".inf" whose stripped base equals baseName. It sorts them
 * by name, descending and case-insensitive, e.g. "s2.log.2", "s2.log.1", "s2.log", which is the
 * order their contents are joined in.
 */
private ArrayList<File> findLogFiles(String baseName) {
    ArrayList<File> foundedFiles = new ArrayList<>();

    for (File file : logFiles) {
        String fileName = file.getName();
        String baseFileName = getBaseName(fileName);

        if (!(fileName.contains(".log")
                && baseFileName.equals(baseName)
                && !fileName.contains(".inf"))) continue;

        foundedFiles.add(file);
    }

    Collections.sort(foundedFiles, new Comparator<File>() {
        public int compare(File f1, File f2) {
            return f2.getName().compareToIgnoreCase(f1.getName());
        }
    });
    return foundedFiles;
}

/**
 * Returns null when the file is absent or is a directory.
 */
private String readInfoFile(String fileName) {
    String logFileContent = null;
    File infoFile = new File(AlsConstants.LOG_DIRECTORY + fileName);
    if (infoFile.exists() && !infoFile.isDirectory()) {
        logFileContent = readFile(infoFile);
    }
    return logFileContent;
}

/**
 * Returns the whole name when it has no dot or only a leading one.
 */
private String getExtension(String input) {
    String output = input;
    int dotPos = output.indexOf(".");
    if (dotPos > 0) {
        output = output.substring(dotPos + 1, output.length());
    }
    return output;
}

/**
 * The directory is listed again here, not taken from the snapshot. A ".log" file (the logs and
 * the info file that were sent) is deleted when its stripped base name equals the stripped base
 * name of the passed name; an empty base name deletes nothing.
 */
private void deleteLogFilesFor(String baseFileName) {
    String baseFileNameWithoutExtensions = getBaseName(baseFileName);
    if (baseFileNameWithoutExtensions.equals("")) {
        return;
    }

    File logDir = new File(AlsConstants.LOG_DIRECTORY);
    File[] list = logDir.listFiles();

    ArrayList<File> logFiles = new ArrayList<>(Arrays.asList(list));
    for (File file : logFiles) {
        String currentFileName = file.getName();
        boolean nameEquals = currentFileName.contains(".log")
                && getBaseName(currentFileName).equals(baseFileNameWithoutExtensions);
        if (nameEquals) {
            deleteFile(file);
        }
    }
}

/**
 * A name is added to sentFileNames only when its session produced a report. Returns null when
 * there is nothing to send, when the JSON could not be built, or on any exception.
 */
String getCompressedJson() {
    Log.i("AlsService", "LogFileTools. getCompressedAndEncodedJson (). Start");

    String output = null;
    try {
        if (!sentFileNames.isEmpty()) {
            sentFileNames = new ArrayList<>();
        }
        ArrayList<File> informationFiles = getInformationFiles();
        if ((informationFiles != null) && !informationFiles.isEmpty()) {
            ArrayList<SendLog> sendLog = new ArrayList<>();

            Iterator<File> it = informationFiles.iterator();
            while (it.hasNext()) {
                File file = it.next();
                String name = file.getName();
                SendLog currentReport = getSendLog(name);
                if (currentReport != null) {
                    sendLog.add(currentReport);
                    sentFileNames.add(name);
                }
                // Removes the file only from the local list from getInformationFiles; the snapshot
                // field is not changed.
                it.remove();
            }
            if (!sendLog.isEmpty()) {
                String uncompressedJson = buildDataJson(sendLog);
                if (uncompressedJson != null) {
                    output = LogFileTools.compressAndEncode(uncompressedJson);
                }
            }
        }
    } catch (Exception e) {
        Log.e("AlsService", e.toString());
        return null;
    } finally {
        Log.i("AlsService", "LogFileTools. getCompressedAndEncodedJson (). End");
    }
    return output;
}

/**
 * Does nothing unless getCompressedJson recorded names on this instance; each recorded info name
 * deletes its whole session, info file included.
 */
void clearSentLogs() {
    Log.i("AlsService", "LogFileTools. Removing sent logs.");

    try {
        if ((sentFileNames == null) || (sentFileNames.size() == 0)) return;
        Iterator<String> deleteFilesIterator = sentFileNames.iterator();
        while (deleteFilesIterator.hasNext()) {
            String currentInformationFileName = deleteFilesIterator.next();
            deleteLogFilesFor(currentInformationFileName);
        }
    } catch (Exception e) {
        Log.e("AlsService", e.toString());
    }
}
}
