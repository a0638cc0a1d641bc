/*
 * Retries top-up reversals saved as JSON files under the reversal folder on external storage.
 * run() repeats a pass every 300 seconds until stop() is called. Each file is parsed into
 * TopupDetails, sent as a reversal top-up request through a new service client, and deleted only
 * when the service returns true. A failure of any kind keeps the file for the next pass. The wait
 * between passes uses 100 ms sleeps that poll a volatile stop flag written by stop() from another
 * thread.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;
import android.os.Environment;
import android.util.JsonReader;
import android.util.Log;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.TopupDetails;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.BasicHttpBinding_WalletService;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.TopupRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

public class TopupReversalBackground implements Runnable {
    private final Context context;
    private final Initialize.CPOSInitStrings initStrings;
    private int sendIntervalMillis;
    private volatile boolean stopRequested;

    /**
     * Becomes 300 * 1000 = 300000 ms in the constructor.
     */
    private static final int REVERSAL_INTERVAL_SECONDS = 300;
    public static final String ECRO_TOPUP_REVERSALS_PATH = "/ECRO/TopupReversals";

    private void sendTopupReversals() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                ECRO_TOPUP_REVERSALS_PATH;

        List<File> files = Utils.GetFilesList(new File(path), new String[] { "current", "_current" });

        if (files.size() == 0) {
            Log.d("CPOSWallet", "No topup reversals to send.");
            return;
        }

        Log.d("CPOSWallet", "Topup reversals: " + Integer.toString(files.size()) + " files to send ...");

        // Files are sent one by one; a runtime exception from one file escapes to run() and skips
        // the rest until the next pass.
        for (File file : files) sendTopupReversalFile(file);
    }

    private void sendTopupReversalFile(File file) {
        TopupDetails topupDetails = new TopupDetails();
        // Marked as a reversal before parsing; the request built later sets IsReversal to true
        // whatever the file holds.
        topupDetails.isReversal = true;

        Reader reader = null;
        JsonReader jsonReader = null;

        try {
            reader = new FileReader(file);
            jsonReader = new JsonReader(reader);

            topupDetails.readFromJson(jsonReader);

            // Only a true service result removes the file; IO errors are printed and the file
            // stays.
            if (sendTopupReversal(topupDetails)) {
                file.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (jsonReader != null) jsonReader.close();
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's boolean. Any exception, including a service fault or a null type, is
     * swallowed and returns false, so the file is retried.
     */
    private boolean sendTopupReversal(TopupDetails topupDetails) {
        final BasicHttpBinding_WalletService webService = new CPOSWebServiceBasic(
                initStrings.url,
                initStrings.timeOut,
                initStrings.userName,
                initStrings.password);

        try {
            TopupRequest topupRequest = new TopupRequest();
            topupRequest.Amount = topupDetails.amount;
            topupRequest.CardId = topupDetails.cardId;
            topupRequest.Code = topupDetails.code;
            topupRequest.IsReversal = true;
            topupRequest.TicketId = topupDetails.ticketId;
            topupRequest.PaymentId = topupDetails.paymentId;
            topupRequest.Type = topupDetails.type.getTopupType();
            topupRequest.WalletId = topupDetails.walletId;

            return webService.Topup(topupRequest);
        } catch (Exception ex) {
            return false;
        }
    }

    public TopupReversalBackground(Context context, Initialize.CPOSInitStrings initStrings) {
        this.context = context;
        this.initStrings = initStrings;
        this.sendIntervalMillis = REVERSAL_INTERVAL_SECONDS * 1000;
    }

    /**
     * Same loop as the offline payment sender: exceptions are printed and the loop continues. Only
     * stopRequested ends it, checked every 100 ms during the wait and once after it.
     */
    @Override
    public void run() {
        while (true) {
            try {
                Log.d("CPOSWallet", "Topup reversals send started");
                sendTopupReversals();
                Log.d("CPOSWallet", "Topup reversals send finished");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d("CPOSWallet", "Process finished");

                long counter = System.currentTimeMillis();
                while (System.currentTimeMillis() - counter < sendIntervalMillis) {
                    if (stopRequested) return;
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stopRequested) return;
        }
    }

    /**
     * A pass already in progress completes before run() returns.
     */
    public void stop() {
        stopRequested = true;
    }
}
