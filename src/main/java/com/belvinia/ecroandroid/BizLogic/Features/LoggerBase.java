/*
 * Base for loggers that keep their records as one JSON array per file and add each entry in place
 * instead of rewriting the file. It also decides whether an event may be logged, using per-feature
 * config and whether the cloud or PTMS update clients are available. It can delete every file in a
 * log folder while holding the shared folder lock. canLog and write are separate calls, so the
 * gating applies only where a subclass checks canLog before writing.
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.BizLogic.Features.NfcLogger.NfcLogger;
import com.belvinia.ecroandroid.BizLogic.Features.QrLogger.QrLogger;
import com.belvinia.ecroandroid.Services.ServiceClients.AppBizLogicEvent;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.EventObject;
import java.util.List;

public abstract class LoggerBase extends BizLogicMonitorServiceClientAdapter {
    // appends text as an element of the JSON array stored in the log file
    protected synchronized void write(final String text, final String folder, final String fileName) {

        // The mkdirs result is not checked. A folder that cannot be created shows up as an
        // IOException when the file is created or opened below, and that exception is caught and
        // printed.
        File dir = new File(folder);
        dir.mkdirs();

        File file = new File(dir, fileName);
        // Captured before the file can be created below, so a brand-new file never gets a leading
        // comma.
        boolean isFileExists = file.exists();

        FileOutputStream outStream = null;
        OutputStreamWriter outWriter = null;

        try {
            boolean removedSquareBracket = false;
            boolean appendToFile = false;
            if (file.exists()) {
                // if json array, remove last character ']'
                RandomAccessFile raf = null;
                try {
                    raf = new RandomAccessFile(file, "rw");
                    long length = raf.length();
                    // Walks backwards from the end, past trailing whitespace, to the last real
                    // byte. Example: a file holding [{"a":1}] plus a newline is cut to [{"a":1},
                    // and removedSquareBracket becomes true.
                    while (length > 0) {
                        length--;
                        raf.seek(length);
                        int readByte = raf.read();
                        if (!Character.isWhitespace((char) readByte)) {
                            // If the last non-whitespace byte is not ']', the file is left as is
                            // and no closing bracket is added later. The entry then simply follows
                            // the existing content.
                            if (readByte == ']') {
                                raf.setLength(length);
                                removedSquareBracket = true;
                            }

                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set even when the trimming failed with an IOException, so the new entry still
                // goes after the existing content.
                appendToFile = true;
            } else {
                file.createNewFile();
            }

            outStream = new FileOutputStream(file, appendToFile);
            outWriter = new OutputStreamWriter(outStream, "UTF-8");
            if (appendToFile) // append new entity at the end of JSon array
            {
                // A comma is written only when there is text to add, so empty text adds no
                // separator. Continuing the example, text {"b":2} turns the file into
                // [{"a":1},{"b":2}].
                if (isFileExists && !text.isEmpty()) {
                    outWriter.append(',');
                }
            } else {
                // file doesn't exist (i.e. at first time log file creation), set JSon array
                outWriter.append('[');
            }

            outWriter.append(text);

            // The bracket is written back only when it was removed or the array is new. This keeps
            // the brackets balanced with what the file already held.
            if (appendToFile == false || removedSquareBracket == true) {
                outWriter.append(']');
            }

            outWriter.flush();
            outStream.flush();
            // call fsync() manually, make sure the data is on the media
            outStream.getFD().sync();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The writer is closed first so its buffer goes into the stream. Closing the stream
            // afterwards then has no further effect, because it is already closed.
            if (outWriter != null) {
                try {
                    outWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteFiles(final List<File> fileList) {
        if (fileList.size() > 0) {
            for (File file : fileList) {
                file.delete();
            }
        }
    }

    protected void deleteLogFiles(String filePath) {
        // Holding the folder lock during deletion keeps other code that takes the same lock from
        // using files while they are removed.
        SharedFolderAccessor.lockFolder(filePath);
        deleteFiles(Utils.GetFilesList(new File(filePath), new String[0]));
        SharedFolderAccessor.unlockFolder(filePath);
    }

    /**
     * Returns true unless a config rule blocks the event. Missing config, a false flag, or an
     * event type not checked here all allow logging.
     */
    protected boolean canLog(EventObject evtObj) {
        if (evtObj != null) {
            if (evtObj instanceof AppBizLogicEvent) {
                AppBizLogicEvent trnEvent = (AppBizLogicEvent) evtObj;
                // Logging of TrnStarted is controlled by the "TrnStarted" flag of the
                // ScheduledCloudUpdate config, which defaults to true.
                if (trnEvent.getEventName().equals("TrnStarted")) {
                    SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess("ScheduledCloudUpdate", false);
                    if (configAccess != null)
                        return configAccess.getConfigBooleanValue("TrnStarted", true);
                }
            }

            if (evtObj instanceof NfcScannerEvent) {
                NfcScannerEvent nfcEvent = (NfcScannerEvent) evtObj;
                if (nfcEvent.getEventName().equals("NfcScanned")) {
                    SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(NfcLogger.class.getSimpleName(), false);
                    if (configAccess != null) {
                        // With this flag set, an NFC scan is logged only when an update client can
                        // update and none is updating right now. No error is shown for NFC.
                        if (configAccess.getConfigBooleanValue("LogDataOnlyWhileCloudAvailable", false)) {
                            return canUpdate() && !isUpdating();
                        }
                    }
                }
            }

            if (evtObj instanceof QrScannerEvent) {
                QrScannerEvent qrEvent = (QrScannerEvent) evtObj;
                if (qrEvent.getEventName().equals("QrScanned")
                        || qrEvent.getEventName().equals("QrEntered")) {
                    SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(QrLogger.class.getSimpleName(), false);
                    if (configAccess != null) {
                        if (configAccess.getConfigBooleanValue("LogDataOnlyWhileCloudAvailable", false)) {
                            // QR codes follow the same rule but report the reason to the scan UI,
                            // telling apart a busy cloud from an unavailable one.
                            if (canUpdate()) {
                                if (!isUpdating())
                                    return true;
                                else {
                                    ScanCodeUi.getInstance().onError(qrEvent.qrCode, ScanState.Error.ScanCodeUiError.UnableToProcessCloudIsUpdating);
                                    return false;
                                }
                            } else {
                                ScanCodeUi.getInstance().onError(qrEvent.qrCode, ScanState.Error.ScanCodeUiError.UnableToProcessCloudNotAvailable);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * True if either the cloud client or the PTMS client exists and is updating. A missing
     * instance counts as not updating.
     */
    private boolean isUpdating() {
        if (CloudClient.getInstance() != null && CloudClient.getInstance().isUpdating())
            return true;

        return PTMSClient.getInstance() != null && PTMSClient.getInstance().isUpdating();
    }

    /**
     * True as soon as one of the two clients exists and reports that it can update.
     */
    private boolean canUpdate() {
        if (CloudClient.getInstance() != null && CloudClient.getInstance().canUpdate())
            return true;

        return PTMSClient.getInstance() != null && PTMSClient.getInstance().canUpdate();
    }

}
