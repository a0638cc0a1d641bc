/*
 * Periodically replays payments saved as JSON files under the offline-payments folder on external
 * storage against the wallet web service. run() loops until stop() is called. Each pass lists the
 * folder, parses each file into PaymentDetails and authorizes it as an offline merchant charge
 * that is captured at once. A file is deleted only when authorizeOfflinePayment returns true, so
 * any other outcome retries it on the next pass. A saved payment without a wallet id first has its
 * wallet looked up by NFC id and its default card filled in. Between passes the thread waits in
 * 100 ms steps, polling a volatile stop flag.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;
import android.os.Environment;
import android.util.JsonReader;
import android.util.Log;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.CPOSWallet;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.Card;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.ICard;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IWallet;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentDetails;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.SaleLine;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfAuthorizationItem;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.AuthorizationItem;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.AuthorizationRequest;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.BasicHttpBinding_WalletService;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.Enums;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.WalletFaultException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class PaymentBackground implements Runnable {
    private final Context context;
    private int sendIntervalMillis;
    /**
     * Written by stop() on another thread and read by the run loop; volatile makes that write
     * visible to the loop without any locking.
     */
    private volatile boolean stopRequested;
    private final Initialize.CPOSInitStrings initStrings;

    /**
     * Pause between sending passes; the constructor turns it into 60 * 1000 = 60000 ms.
     */
    private static final int OFFLINE_PAYMENT_INTERVAL_SECONDS = 60;
    public static final String ECRO_OFFLINE_PAYMENTS_PATH = "/ECRO/OfflinePayments";

    private void sendOfflinePayments() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                ECRO_OFFLINE_PAYMENTS_PATH;

        List<File> files = Utils.GetFilesList(new File(path), new String[] { "current", "_current" });

        // An empty folder ends the pass early with only a log line.
        if (files.size() == 0) {
            Log.d("CPOSWallet", "No offline payments to send.");
            return;
        }

        Log.d("CPOSWallet", "Offline payments: " + Integer.toString(files.size()) + " files to send ...");

        // Files are sent one at a time in list order; a runtime exception from one file escapes to
        // run() and skips the remaining files until the next pass.
        for (File file : files) sendOfflinePaymentFile(file);
    }

    /**
     * Fetches a wallet of any type for an NFC id through a new service client built from the init
     * strings, and converts it to the local CPOSWallet. Returns null when the service returns no
     * wallet or a wallet with no cards; service faults and other errors are thrown to the caller.
     */
    private IWallet getWallet(String nfcId)
            throws WalletFaultException, Exception
    {
        BasicHttpBinding_WalletService webService = new CPOSWebServiceBasic(
                initStrings.url,
                initStrings.timeOut,
                initStrings.userName,
                initStrings.password);
        com.belvinia.paymentDk.CPOSWallet.WalletServices.Wallet wallet = webService.GetWallet(nfcId, Enums.WalletType.Any);

        CPOSWallet myWallet = null;

        if (wallet != null && wallet.Cards.size() > 0) {
            // Each service card is copied field by field; card and wallet types cross over by
            // their numeric codes through fromInt.
            Card[] cards = new Card[wallet.Cards.size()];
            for (int i = 0; i < wallet.Cards.size(); i++) {
                cards[i] = new Card(
                        ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Balance,
                        ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).CardId,
                        ICard.CPOSCardType.fromInt(((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).CardType.getCode()),
                        ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Credit,
                        ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Id,
                        ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Name); }

            myWallet = new CPOSWallet(
                    wallet.Id,
                    wallet.Name,
                    wallet.PriceGroup,
                    IWallet.CPOSWalletType.fromInt(wallet.Type.getCode()),
                    cards,
                    wallet.Image);
        }

        return myWallet;
    }

    /**
     * Parses one saved payment and deletes the file only after authorizeOfflinePayment returns
     * true. IO errors while opening or reading are printed and the file is left for the next pass.
     * The finally block closes the JsonReader first and then the FileReader, whichever of them
     * were opened.
     */
    private void sendOfflinePaymentFile(File file) {
        PaymentDetails paymentDetails = new PaymentDetails();

        // Set before parsing so the later item loop has a list even when nothing is read into it.
        paymentDetails.saleLines = new ArrayList<SaleLine>();

        Reader reader = null;
        JsonReader jsonReader = null;
        try {
            reader = new FileReader(file);
            jsonReader = new JsonReader(reader);

            paymentDetails.readFromJson(jsonReader);

            if (authorizeOfflinePayment(paymentDetails)) {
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
     * Returns true when the saved payment should be discarded and false when it should be kept for
     * a retry. A missing wallet id is resolved first. No wallet, no default card for the NFC id,
     * or a WalletFaultException all return true without sending, while any other lookup error
     * returns false. The resolved ids are written into paymentDetails, which lives only for this
     * file's attempt.
     */
    private boolean authorizeOfflinePayment(PaymentDetails paymentDetails) {
        if (paymentDetails.walletId == null) {
            try {
                IWallet wallet = getWallet(paymentDetails.nfcId);
                if (wallet == null) return true;
                paymentDetails.walletId = wallet.getId();
                ICard card = wallet.getDefaultCard(paymentDetails.nfcId);
                if (card != null) paymentDetails.cardId = card.getId();
                else return true;
            } catch (WalletFaultException e) {
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        final BasicHttpBinding_WalletService webService = new CPOSWebServiceBasic(
                initStrings.url,
                initStrings.timeOut,
                initStrings.userName,
                initStrings.password);

        AuthorizationRequest authorizationRequest = new AuthorizationRequest();
        // Flags the request as an offline replay captured immediately as a merchant charge; Period
        // PT0S is an ISO 8601 zero-length duration.
        authorizationRequest.OfflineRequest = true;
        authorizationRequest.WalletId = paymentDetails.walletId;
        authorizationRequest.CardId = paymentDetails.cardId;
        authorizationRequest.Amount = paymentDetails.amount;
        authorizationRequest.PaidByCard = paymentDetails.paidByCard;
        authorizationRequest.PaidByCash = paymentDetails.paidByCash;
        authorizationRequest.InstantCapture = true;
        authorizationRequest.Type = Enums.AuthorizationType.Merchant;
        authorizationRequest.TicketId = paymentDetails.ticketId;
        authorizationRequest.PaymentId = paymentDetails.paymentId;
        authorizationRequest.Period = "PT0S";
        authorizationRequest.AuthorizationId = paymentDetails.authorizationId;

        // Each sale line becomes one authorization item carrying its PLU id, name, price and
        // units; these are never loads, so IsLoad is false and LoadCode null.
        ArrayOfAuthorizationItem authorizationItems = new ArrayOfAuthorizationItem();
        for (SaleLine saleLine : paymentDetails.saleLines) {
            AuthorizationItem authorizationItem = new AuthorizationItem();
            authorizationItem.Id = saleLine.PLUId;
            authorizationItem.Name = saleLine.PLUName;
            authorizationItem.Price = saleLine.Price;
            authorizationItem.Units = saleLine.Units;
            authorizationItem.IsLoad = false;
            authorizationItem.LoadCode = null;
            authorizationItems.add(authorizationItem);
        }
        authorizationRequest.Items = authorizationItems;

        // Authorized true deletes the file and false keeps it. A WalletFaultException also returns
        // true, so that file is dropped, while network or other errors return false for a retry.
        try {
            if (webService.Authorize(authorizationRequest).Authorized) return true;
            else return false;
        } catch (WalletFaultException e) {
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public PaymentBackground(Context context, Initialize.CPOSInitStrings initStrings) {
        this.context = context;
        this.initStrings = initStrings;
        this.sendIntervalMillis = OFFLINE_PAYMENT_INTERVAL_SECONDS * 1000;
    }

    /**
     * Loops until stopRequested, with one sending pass and then a wait of sendIntervalMillis.
     * Exceptions in either half are printed and the loop goes on. This includes an
     * InterruptedException from sleep, so interrupting the thread alone does not end it.
     */
    @Override
    public void run() {
        while (true) {
            try {
                Log.d("CPOSWallet", "Offline payments send started");
                sendOfflinePayments();
                Log.d("CPOSWallet", "Offline payments send finished");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d("CPOSWallet", "Offline payments process finished");

                // Sleeps in 100 ms slices instead of one long sleep so stop() is noticed within
                // about 100 ms; the 60000 ms interval gives about 600 checks.
                long counter = System.currentTimeMillis();
                while (System.currentTimeMillis() - counter < sendIntervalMillis) {
                    if (stopRequested) return;
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Covers a stop that arrives after the wait loop's last check, or after an exception
            // cut the wait short.
            if (stopRequested) return;
        }
    }

    /**
     * Only sets the flag; a pass that is already sending files finishes before run() returns.
     */
    public void stop() {
        stopRequested = true;
    }
}
