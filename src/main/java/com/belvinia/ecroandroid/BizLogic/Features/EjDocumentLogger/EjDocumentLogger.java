/*
 * Copies EJ documents into text files in an EjDocumentLog folder on external storage each time the
 * monitor client reports a printed receipt. It only does this when the on-screen EJ viewer is
 * enabled and the feature manager lists this class's simple name. logEjDocuments works out which
 * recent documents are still unwritten by comparing receipt numbers with the key of the last
 * logged document. That key is kept in a static field and saved to a small file so it survives a
 * restart. Every file write goes through writeToFile, between lockFolder and unlockFolder calls on
 * the same directory.
 */
package com.belvinia.ecroandroid.BizLogic.Features.EjDocumentLogger;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.EjDocument;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.EjDocumentKey;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.EjDocumentsDataSource;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.OnScreenEjViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EjDocumentLogger extends BizLogicMonitorServiceClientAdapter {

    private static final String TAG = "EjDocumentLogger";

    private Context mContext;

    /**
     * Static, so all instances share it; it stays null until it is loaded from the key file or set
     * after a logging pass, and it is compared with document keys by equals.
     */
    private static EjDocumentKey mLastLoggedEjDocumentKey;

    /**
     * Plain-text file in the log folder that holds the key as five lines: receipt number, file
     * number, first line number, last line number and file path, in the order
     * saveLastEjDocumentKeyToFile writes them and loadLastLoggedEjDocumentKeyFromFile reads them.
     */
    private static final String LAST_LOGGED_EJ_DOCUMENT_KEY_FILE_NAME = "LastLoggedEjDocumentKey";

    private static final String EJ_DOCUMENT_LOG_PATH = "/ECRO/EjDocumentLog";

    private static final String EJ_DOCUMENT_LOG_FILE_NAME_PREFIX = "EjDocument";

    /**
     * number of documents before the last one to look through when the last logged key
     * does not precede the last document
     */
    private static final int DEFAULT_EJ_DOCUMENTS_MAX_COUNT_TO_LOG_BEFORE_LAST = 3;

    public EjDocumentLogger(Context context) {
        super();
        mContext = context;
        // Registers this instance so that onReceiptPrinted is called back after each printed
        // receipt.
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onReceiptPrinted() {
        logEjDocuments();
    }

    private void logEjDocuments() {
        if (!OnScreenEjViewer.getInstance().isEnabled()) {
            return;
        }

        // The feature is looked up by the simple class name, so renaming the class changes which
        // feature entry enables it.
        if (!BizLogicFeaturesManager.getInstance().hasFeature(this.getClass().getSimpleName())) {
            return;
        }

        int countToLogBeforeLast;
        EjDocument ejDocument;
        boolean logEveryDocument;

        ejDocument = EjDocumentsDataSource.getLastEjDocument();
        if (ejDocument == null) {
            /**
             * no EJ document is available, so there is nothing to log
             */
            return;
        }

        boolean lastEjDocumentIsNew;

        // Loaded lazily on the first pass; if the file is missing or unreadable, the key stays
        // null and the else branch below logs only the last document.
        if (mLastLoggedEjDocumentKey == null) {
            loadLastLoggedEjDocumentKeyFromFile();
        }
        if (mLastLoggedEjDocumentKey != null) {
            /**
             * the key of the last logged EJ document is known
             */
            lastEjDocumentIsNew = !ejDocument.key.equals(mLastLoggedEjDocumentKey);

            if (!lastEjDocumentIsNew) {
                /**
                 * the last EJ document has already been logged
                 */
                return;
            }

            // Example: a last receipt of 5 against a logged receipt of 12, with a different key,
            // means numbering no longer increases, so the three earlier documents are scanned for
            // the logged key instead of counting a gap.
            if (ejDocument.key.getReceiptNo() <= mLastLoggedEjDocumentKey.getReceiptNo()) {
                /**
                 * the last logged key does not precede the last document;
                 * look through the last X documents and log those after the last logged one
                 * (or from the last document on if the last logged one is not among them)
                 */
                countToLogBeforeLast = DEFAULT_EJ_DOCUMENTS_MAX_COUNT_TO_LOG_BEFORE_LAST;
                logEveryDocument = false;
            } else {
                /**
                 * log all the documents after the last logged one, up to and including the last one
                 */

                countToLogBeforeLast = ejDocument.key.getReceiptNo() - mLastLoggedEjDocumentKey.getReceiptNo() - 1;
                // Example: a last receipt of 10 and a logged receipt of 7 give 10 - 7 - 1 = 2
                // earlier documents (8 and 9) to fetch, and all of them are written, plus 10.
                logEveryDocument = true;
            }
        } else {
            /**
             * no key of a logged EJ document is known yet, so only the last document is logged
             */
            countToLogBeforeLast = 0;
            logEveryDocument = true;
        }

        // Earlier documents are fetched relative to the last document's key, and the last document
        // is appended at the end so the loop always reaches it.
        final ArrayList<EjDocument> ejDocuments = EjDocumentsDataSource.getEjDocuments(ejDocument.key, countToLogBeforeLast, false);
        ejDocuments.add(ejDocument);

        for (EjDocument doc : ejDocuments) {
            // In scan mode nothing is written until the logged key is passed; the document that
            // matches it was written on an earlier pass, so continue skips it.
            if (!logEveryDocument) {
                if (mLastLoggedEjDocumentKey != null && doc.key.equals(mLastLoggedEjDocumentKey)) {
                    logEveryDocument = true;
                    continue;
                }
            }

            // Reaching the last document turns logging on, so it is written even when the logged
            // key was not among the scanned documents.
            if (doc.key.equals(ejDocument.key)) {
                logEveryDocument = true;
            }

            if (logEveryDocument) {
                logEjDocument(doc);
            }
        }

        // The in-memory key and the file copy are updated together, so a restart resumes from the
        // same last key.
        mLastLoggedEjDocumentKey = ejDocument.key;
        saveLastEjDocumentKeyToFile(ejDocument);
    }

    private static void loadLastLoggedEjDocumentKeyFromFile() {
        String dir = getDir();
        String fullPathToFile = dir + "/" + LAST_LOGGED_EJ_DOCUMENT_KEY_FILE_NAME;
        // No key file means nothing has been logged into this folder yet, so the key stays null.
        if (!new File(fullPathToFile).exists()) {
            return;
        }

        SharedFolderAccessor.lockFolder(dir);

        // Any read or parse failure, including a missing line, is caught, so the folder is still
        // unlocked and the key is not assigned.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fullPathToFile))) {
            int receiptNo = Integer.parseInt(bufferedReader.readLine());
            int fileNo = Integer.parseInt(bufferedReader.readLine());
            int firstLineNo = Integer.parseInt(bufferedReader.readLine());
            int lastLineNo = Integer.parseInt(bufferedReader.readLine());
            String filePath = bufferedReader.readLine();

            mLastLoggedEjDocumentKey = new EjDocumentKey(receiptNo, fileNo, firstLineNo, lastLineNo, filePath);

            Log.d(TAG, "Loaded EjDocument key. Receipt " + receiptNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedFolderAccessor.unlockFolder(dir);
    }

    private static void saveLastEjDocumentKeyToFile(final EjDocument ejDocument) {
        String dir = getDir();
        final ArrayList<String> keyParamsList = new ArrayList<>();
        keyParamsList.add(String.valueOf(ejDocument.key.getReceiptNo()));
        keyParamsList.add(String.valueOf(ejDocument.key.getFileNo()));
        keyParamsList.add(String.valueOf(ejDocument.key.getFirstLineNo()));
        keyParamsList.add(String.valueOf(ejDocument.key.getLastLineNo()));
        keyParamsList.add(ejDocument.key.getFilePath());

        Log.d(TAG, "Saving EjDocument key. Receipt " + ejDocument.key.getReceiptNo());

        SharedFolderAccessor.lockFolder(dir);
        writeToFile(keyParamsList, LAST_LOGGED_EJ_DOCUMENT_KEY_FILE_NAME);
        SharedFolderAccessor.unlockFolder(dir);
    }

    private static void logEjDocument(final EjDocument ejDocument) {
        Date date = Calendar.getInstance().getTime();
        String stringDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(date);
        // The name is the prefix, the current time as yyyy_MM_dd_HH_mm_ss in US locale, an
        // underscore, the receipt number and .txt.
        String filename = EJ_DOCUMENT_LOG_FILE_NAME_PREFIX + stringDate + "_" + ejDocument.key.receiptNo + ".txt";

        String dir = getDir();
        final ArrayList<String> docTextLines = ejDocument.textLines;

        Log.d(TAG, "Logging EjDocument. Receipt " + ejDocument.key.getReceiptNo());

        SharedFolderAccessor.lockFolder(dir);
        writeToFile(docTextLines, filename);
        SharedFolderAccessor.unlockFolder(dir);
    }

    /**
     * Synchronized on the class, so writes within this process run one at a time, while each
     * caller also holds the folder lock.
     */
    private synchronized static void writeToFile(final ArrayList<String> linesToWrite, String filename) {
        File extFile = new File(getDir());
        // Creates the log folder and any missing parents on first use; the result is ignored
        // because mkdirs also returns false when the folder already exists.
        extFile.mkdirs();
        File file = new File(extFile, filename);

        OutputStreamWriter osw = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening without append truncates the file, so each save replaces the key file and a
            // log file with the same name is overwritten.
            fileOutputStream = new FileOutputStream(file);
            osw = new OutputStreamWriter(fileOutputStream, "UTF-8");
            for (String s : linesToWrite) {
                // Every line ends with CRLF, the last one included.
                osw.append(s + "\r\n");
            }

            osw.flush();
            fileOutputStream.flush();
            // Forces the written bytes to the storage device before the caller unlocks the folder.
            fileOutputStream.getFD().sync();
            Log.d(TAG, linesToWrite.size() + " lines wrote to file");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The writer and the stream are closed in separate try blocks, so a failure closing
            // one still lets the other close.
            try {
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getDir() {
        // Rebuilt on every call from the external storage root plus /ECRO/EjDocumentLog, so log
        // files and the key file share one folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + EJ_DOCUMENT_LOG_PATH;
    }

}
