/*
 * Connects native code, through static native callbacks, to a bound wallet payment service. An NFC
 * scan triggers a wallet lookup, payments and refunds are handed to a new thread, and outcomes
 * return through the service callback methods implemented here. mPaymentDetails is shared state:
 * while it is non-null, wallet callbacks are treated as part of a payment; otherwise they are
 * treated as a customer lookup that records the scan and may open a verify dialog. When a payment
 * ends in a service exception it is written as JSON under external storage, and top-up reversals
 * are written the same way: each file is created with a "_current" suffix and renamed once the
 * writer is closed.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.JsonWriter;

import com.belvinia.a.d.a;
import com.belvinia.ecroandroid.Dlg.VerifyCustomerDlg;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.dataobjects.Tender;
import com.belvinia.ecroandroid.helpers.ECRODb;
import com.belvinia.paymentDk.CPOSWallet.CPOSWalletService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Each constructor call stores itself in the static mInstance, so getInstance returns the most
 * recently built client.
 */
public class CPOSWalletClient extends p implements a, com.belvinia.paymentDk.CPOSWallet.a_2 {

    /**
     * Null until the first constructor call; replaced on every later one.
     */
    private static CPOSWalletClient mInstance;
    private boolean mOnline;
    i mLastNfcScan;
    private n mNfcServiceClient;
    public com.belvinia.ecroandroid.ecroservice.a mECROClient;
    /**
     * Set by nfcIdScanned so further scans are ignored while one lookup is open. It is cleared in
     * onConfirm, onWalletNotFound, the lookup branch of onWalletException, and onWalletFound when
     * no card matches; a successful lookup leaves it set until onConfirm.
     */
    private boolean mIsBusyFindingWallet;
    private static final String ECRO_UNFINISHED_TRANSACTION_LOG_PATH = "/ECRO/UnfinishedTrnLog";
    /**
     * Resolves to "/ECRO/UnfinishedTrnLog/_current.txt", taken relative to the external storage
     * root by getUnfinishedTrnDetails.
     */
    private static final String ECRO_UNFINISHED_TRANSACTION_FILE_PATH = ECRO_UNFINISHED_TRANSACTION_LOG_PATH
            + "/_current.txt";

    /**
     * Non-null means a payment is in progress (see isPaymentInProcess); every payment outcome
     * callback sets it back to null.
     */
    j mPaymentDetails;
    /**
     * Outcome of the most recent createOfflinePaymentFile call, passed to OperationCompleted so
     * native code learns whether the failed payment was kept.
     */
    private boolean mOfflinePaymentSaved;

    public CPOSWalletClient(Context context) {
        super(context);
        mECROClient = null;
        mLastNfcScan = new i(this);
        mIsBusyFindingWallet = false;
        mOnline = false;

        mInstance = this;
        mECROClient = new com.belvinia.ecroandroid.ecroservice.a(mContext);
    }

    private void bindNfcService() {
        mNfcServiceClient = (n) com.belvinia.ecroandroid.Services.c.a(n.class);
    }

    private void clearCurrentPaymentDetails() {
        mPaymentDetails = null;
    }

    private void clearDisplayNfc() {
        if (mNfcServiceClient != null) {
            mNfcServiceClient.a();
        }
    }

    /**
     * Deletes each file that GetFilesList gathers recursively under the log directory. Because
     * GetFilesList skips names ending in "current.txt", the active _current.txt log is kept.
     * Subdirectories themselves are left in place.
     */
    private void clearUnfinishedTransactionLog() {
        String FullPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + ECRO_UNFINISHED_TRANSACTION_LOG_PATH;
        File dir = new File(FullPath);
        List listFiles = GetFilesList(dir);
        if (listFiles.size() > 0) {
            Iterator iterator = listFiles.iterator();

            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                file.delete();
            }

        }
    }

    /**
     * Creates the directory under external storage if it is missing, then an empty file with a
     * unique name. Both prefixes used here, "ofp" and "tor", meet File.createTempFile's minimum of
     * three characters.
     */
    private File createNewOfflineFile(String filepath, String filepathPrefix)
            throws IOException {
        File dir;
        String directoryPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + filepath;
        dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is the prefix, generated digits and "_current", for example "ofp1234_current",
        // which renameOfflineFile later turns into "ofp1234".
        return File.createTempFile(filepathPrefix, "_current", dir);
    }

    /**
     * Precondition: mPaymentDetails is non-null, so callers must call this before
     * clearCurrentPaymentDetails. Any exception, including a null field, is caught and printed and
     * leaves mOfflinePaymentSaved false.
     */
    private void createOfflinePaymentFile() {
        // Reset first so that any failure below reports false to the caller.
        mOfflinePaymentSaved = false;
        JsonWriter jwriter = null;
        try {

            File newFile = createNewOfflineFile("/ECRO/OfflinePayments", "ofp");

            jwriter = new JsonWriter(new FileWriter(newFile));
            jwriter.beginObject();
            jwriter.name("ticketId").value(mPaymentDetails.b.toString());
            jwriter.name("paymentId").value(mPaymentDetails.c.toString());
            jwriter.name("authorizationId").value(mPaymentDetails.a.toString());
            jwriter.name("amount").value(mPaymentDetails.g);
            jwriter.name("paidByCard").value(mPaymentDetails.h.c);
            jwriter.name("paidByCash").value(mPaymentDetails.h.b);
            // cardId and walletId are filled only once onWalletFound has matched a card, so either
            // key may be missing from the file.
            if (mPaymentDetails.e != null) {
                jwriter.name("cardId").value(
                        mPaymentDetails.e.toString());
            }
            if (mPaymentDetails.d != null) {
                jwriter.name("walletId").value(
                        mPaymentDetails.d.toString());
            }
            jwriter.name("nfcId").value(mPaymentDetails.f);

            // Each sale line becomes an object with PLUId, PLUName, Units and Price, the same four
            // fields getUnfinishedTrnDetails rebuilds from the log.
            jwriter.name("saleLines");
            jwriter.beginArray();
            for (com.belvinia.paymentDk.CPOSWallet.a.l saleLine
                    : (Collection<com.belvinia.paymentDk.CPOSWallet.a.l>) mPaymentDetails.h.a) {
                jwriter.beginObject();
                jwriter.name("PLUId").value(saleLine.a);
                jwriter.name("PLUName").value(saleLine.b);
                jwriter.name("Units").value(saleLine.c);
                jwriter.name("Price").value(saleLine.d);
                jwriter.endObject();
            }
            jwriter.endArray();
            jwriter.endObject();
            jwriter.flush();
            // The writer is closed before the rename, so the file only loses its "_current" suffix
            // once its content is fully written.
            jwriter.close();

            renameOfflineFile(newFile);
            // Set only when no exception was thrown during writing; the result of the rename
            // itself is not checked.
            mOfflinePaymentSaved = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jwriter != null) {
                try {
                    jwriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same create, write, close and rename sequence as offline payments, under
     * "/ECRO/TopupReversals". Every UUID argument must be non-null, otherwise toString throws
     * inside the try. The exception is then only printed, and any file already created keeps its
     * "_current" name.
     */
    final void createTopupReversalFile(UUID ticketId, UUID paymentId,
                                       int topupType, double amount, UUID cardId, UUID walletId) {
        JsonWriter jwriter = null;
        try {
            File newFile = createNewOfflineFile("/ECRO/TopupReversals", "tor");

            jwriter = new JsonWriter(new FileWriter(newFile));
            jwriter.beginObject();
            jwriter.name("ticketId").value(ticketId.toString());
            jwriter.name("paymentId").value(paymentId.toString());
            jwriter.name("topupType").value(topupType);
            jwriter.name("amount").value(amount);
            jwriter.name("cardId").value(cardId.toString());
            jwriter.name("walletId").value(walletId.toString());
            jwriter.endObject();
            jwriter.flush();
            jwriter.close();

            renameOfflineFile(newFile);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jwriter != null) {
                try {
                    jwriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null array, which File.listFiles returns when the directory does not exist, is treated the
     * same as an empty one.
     */
    private void deleteCurrentOfflineFiles(String directoryPath) {
        File[] currentOfflineFiles = getCurrentOfflineFiles(directoryPath);
        if (currentOfflineFiles != null && currentOfflineFiles.length > 0) {
            for (File f : currentOfflineFiles) {
                f.delete();
            }
        }
    }

    /**
     * Does nothing while the NFC client is unbound. The balance is formatted with two decimals, so
     * 12.5 is shown as "12.50".
     */
    private void displayBalanceNfc(BigDecimal balance) {
        if (mNfcServiceClient != null) {
            NumberFormat nf = new DecimalFormat("#0.00");
            mNfcServiceClient.a(
                    String.valueOf(nf.format(balance)));
        }
    }

    /**
     * Sends the stored payment fields to the service. It needs mPaymentDetails and its field h to
     * be non-null. If the service is not connected, nothing is sent.
     */
    final void doPaymentRequest() {
        if (mService != null) {
            ((CPOSWalletService) mService).a(
                    mPaymentDetails.a, mPaymentDetails.b, mPaymentDetails.c,
                    mPaymentDetails.g, mPaymentDetails.d,
                    mPaymentDetails.e, mPaymentDetails.h.a,
                    mPaymentDetails.h.b, mPaymentDetails.h.c);
        }
    }

    /**
     * Adds nothing when the wallet has no cards of this type for the scanned id. Otherwise it adds
     * two index-aligned string lists, keyed by cardType.toString() plus "Names" and "Balances",
     * with balances in two-decimal format.
     */
    private void fillIntentWithCardInfo(Intent dialog_intent,
                                        com.belvinia.paymentDk.CPOSWallet.a.i wallet,
                                        com.belvinia.paymentDk.CPOSWallet.a.d cardType, NumberFormat nf) {
        List<com.belvinia.paymentDk.CPOSWallet.a.c> voucherList = wallet.a(
                mLastNfcScan.a.f, cardType);
        if (voucherList.size() > 0) {
            String typeText = cardType.toString();
            ArrayList<String> nameList = new ArrayList<String>();
            ArrayList<String> balanceList = new ArrayList<String>();
            for (com.belvinia.paymentDk.CPOSWallet.a.c card : voucherList) {
                nameList.add(card.f());
                balanceList.add(String.valueOf(nf.format(card
                        .a())));
            }

            dialog_intent.putExtra(typeText + "Names", nameList);
            dialog_intent.putExtra(typeText + "Balances", balanceList);
        }
    }

    private void forceCloudServiceUpdate() {
        com.belvinia.ecroandroid.Services.c.c();
    }

    /**
     * Takes the path relative to external storage and lets filter h select the files. It returns
     * null when the directory is missing or cannot be read.
     */
    private File[] getCurrentOfflineFiles(String directoryPath) {
        String FullPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + directoryPath;
        File dir = new File(FullPath);
        File[] listFiles = dir.listFiles(new h(this));
        return listFiles;
    }

    public static Object getInstance() {
        return mInstance;
    }

    /**
     * Rebuilds the open transaction from the comma-separated log. Rows starting with "3" are sale
     * lines and rows starting with "8" are tenders. If the log file is missing, an empty line list
     * is returned and fields b and c keep whatever l's constructor sets.
     */
    final l getUnfinishedTrnDetails() {
        HashMap<k, com.belvinia.paymentDk.CPOSWallet.a.l> lines = new HashMap<k, com.belvinia.paymentDk.CPOSWallet.a.l>();
        l trnDetails = new l(this);
        String unfinishedLogPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + ECRO_UNFINISHED_TRANSACTION_FILE_PATH;
        File f = new File(unfinishedLogPath);
        if (!f.exists()) {
            trnDetails.a = new ArrayList<com.belvinia.paymentDk.CPOSWallet.a.l>();
            return trnDetails;
        }

        FileInputStream fIn = null;
        try {
            fIn = new FileInputStream(f);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(
                    fIn));
            String aDataRow = "";
            while ((aDataRow = myReader.readLine()) != null) {
                String row[] = aDataRow.split(",");
                // Sale rows need at least five columns because column 4 (the price) is read.
                // Column 1 holds the item id and column 3 the units.
                if ((row.length >= 5) && row[0].equals("3")) {
                    com.belvinia.paymentDk.CPOSWallet.a.l line = new com.belvinia.paymentDk.CPOSWallet.a.l();

                    line.a = row[1];
                    // The item name is looked up by the numeric id from column 1.
                    line.b = ECRODb.a(Long.valueOf(line.a).longValue());
                    // Units are parsed as a double and then truncated, so "2.0" becomes 2 and
                    // "1.7" becomes 1.
                    line.c = Double.valueOf(row[3]).intValue();
                    line.d = BigDecimal.valueOf(Double.valueOf(row[4]));
                    k lKey = new k(this, line.a,
                            line.d.doubleValue());

                    // Rows with an equal key (id plus price) are merged into one line by summing
                    // units. The first row's line object keeps the total.
                    if (lines.containsKey(lKey)) {
                        com.belvinia.paymentDk.CPOSWallet.a.l existingLine = lines.get(lKey);
                        existingLine.c += line.c;
                        // Quantities that cancel out, for example +2 followed by -2, remove the
                        // line, so items sold and then voided do not appear.
                        if (existingLine.c == 0) {
                            lines.remove(lKey);
                        }
                    } else {
                        lines.put(lKey, line);
                    }
                } else if (row[0].equals("8")) {
                    BigDecimal lineValue = BigDecimal
                            .valueOf(Double.valueOf(row[3]));
                    Tender aTender = ECRODb.d(Long
                            .valueOf(row[1]));
                    if (aTender != null) {
                        // Tender type 0 adds to b, type 5 is skipped, and every other known type
                        // adds to c. Tender ids that are not found in the database are ignored.
                        if (aTender.type == 0) {
                            trnDetails.b = trnDetails.b
                                    .add(lineValue);
                        } else if (aTender.type != 5) {
                            trnDetails.c = trnDetails.c
                                    .add(lineValue);
                        }
                    }
                }
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // values() is a view of the local map; it holds only the merged, non-zero lines.
        trnDetails.a = lines.values();
        return trnDetails;
    }

    /**
     * Starts a wallet lookup for the scanned id. It does nothing when the service is not
     * connected.
     */
    final void getWallet(String scannedId) {
        if (mService != null) {
            ((CPOSWalletService) mService).a(scannedId);
        }
    }

    /**
     * Implemented in native code; reports the end of an operation and whether it succeeded.
     */
    native static void OperationCompleted(boolean success);

    private boolean isPaymentInProcess() {
        return mPaymentDetails != null;
    }

    /**
     * Each UUID arrives split into its most and least significant 64 bits, which new UUID(msb,
     * lsb) reassembles. The work runs in runnable g on a new thread, so the caller returns at
     * once.
     */
    private void paymentOrRefund(long ticketMSB, long ticketLSB,
                                 long paymentMSB, long paymentLSB, long cardMSB, long cardLSB,
                                 double PaymentAmount) {
        (new Thread(new g(this, ticketMSB, ticketLSB, paymentMSB,
                paymentLSB, cardMSB, cardLSB, PaymentAmount))).start();
    }

    private void renameCurrentOfflineFiles(String directoryPath) {
        File[] currentOfflineFiles = getCurrentOfflineFiles(directoryPath);
        if (currentOfflineFiles != null && currentOfflineFiles.length > 0) {
            for (File f : currentOfflineFiles) {
                renameOfflineFile(f);
            }
        }
    }

    /**
     * Removes every "_current" occurrence from the absolute path, so "/x/ofp1234_current" becomes
     * "/x/ofp1234". The boolean result of renameTo is ignored.
     */
    private void renameOfflineFile(File oldFile) {
        String filePathName = oldFile.getAbsolutePath().replace("_current", "");
        oldFile.renameTo(new File(filePathName));
    }

    private void sendNfcIdErrorEvent() {
        com.belvinia.ecroandroid.ecroservice.ni.b.i errorEvent = new com.belvinia.ecroandroid.ecroservice.ni.b.i(
                "IdError");
        mECROClient.d().a().a(errorEvent);
    }

    /**
     * The dialog gets a 30000 ms countdown. If wallet is null, only the countdown is set. If
     * wallet is non-null, card must also be non-null, since its number and balance are read. Gift
     * cards and vouchers each add their own lists through fillIntentWithCardInfo.
     */
    final void showCustomerVerifyDlg(com.belvinia.paymentDk.CPOSWallet.a.i wallet,
                                     com.belvinia.paymentDk.CPOSWallet.a.c card) {
        Intent dialog_intent = new Intent(mContext,
                VerifyCustomerDlg.class);
        dialog_intent.putExtra("countDownMillis", 30000L);
        if (wallet != null) {
            dialog_intent.putExtra("customerName", wallet.d());
            dialog_intent.putExtra("cardNumber", card.f());
            dialog_intent.putExtra("custormerImage", wallet.c());
            NumberFormat nf = new DecimalFormat("#0.00");
            dialog_intent.putExtra("cardBalance",
                    String.valueOf(nf.format(card.a())));

            fillIntentWithCardInfo(dialog_intent, wallet,
                    com.belvinia.paymentDk.CPOSWallet.a.d.Giftcard, nf);
            fillIntentWithCardInfo(dialog_intent, wallet,
                    com.belvinia.paymentDk.CPOSWallet.a.d.Voucher, nf);
        }
        mContext.startActivity(dialog_intent);
    }

    /**
     * Walks subdirectories recursively and collects plain files, skipping any whose name ends in
     * "current.txt"; that test also covers names ending in "_current.txt". It returns an empty
     * list for a missing or unreadable directory.
     */
    List GetFilesList(File dir) {
        List fileList = new ArrayList();
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            int len = listFile.length;
            for (int i = 0; i < len; i++) {
                if (listFile[i].isDirectory()) {
                    fileList.addAll(GetFilesList(listFile[i]));
                } else if (!(listFile[i].getName().endsWith("current.txt") | listFile[i]
                        .getName().endsWith("_current.txt"))) {
                    fileList.add(listFile[i]);
                }
            }
        }
        return fileList;
    }

    /**
     * Asks the service to cancel; does nothing if the service is not connected.
     */
    public void cancel() {
        if (mService != null) {
            ((CPOSWalletService) mService).b();
        }
    }

    @Override
    public void configurationUpdated() {
        if (mService != null) {
            ((CPOSWalletService) mService).d();
        }
    }

    /**
     * Only clears the unfinished-transaction log through clearUnfinishedTransactionLog.
     */
    public void forceSendTrnLogs(boolean forceCurrent) {
        clearUnfinishedTransactionLog();
    }

    /**
     * Returns an empty string until a scan event has been recorded in mLastNfcScan.a.
     */
    String getLastNfcScanId() {
        return mLastNfcScan.a == null ? "" : mLastNfcScan.a.f;
    }

    /**
     * Field f is true only after onWalletFound matched a card. In that case the result looks like
     * "ID : Name (12.50)"; otherwise it is the bare id.
     */
    String getLastNfcScanInfo() {
        String info;
        if (mLastNfcScan.f) {
            NumberFormat nf = new DecimalFormat("#0.00");
            info = getLastNfcScanId() + " : " + mLastNfcScan.e + " ("
                    + nf.format(mLastNfcScan.c) + ")";
        } else
            info = getLastNfcScanId();
        return info;
    }

    public boolean isOnline() {
        return mOnline;
    }

    /**
     * The busy flag is set before the lookup starts, so taps that arrive while it is pending are
     * dropped. The new "Scanned" event, with the id in field f, becomes mLastNfcScan.a; getWallet
     * and getLastNfcScanId read the id from there.
     */
    public void nfcIdScanned(String scannedId) {
        if (!mIsBusyFindingWallet) {
            mIsBusyFindingWallet = true;
            if (mLastNfcScan != null) {
                mLastNfcScan.a();
                com.belvinia.ecroandroid.ecroservice.ni.b.i idScanned = new com.belvinia.ecroandroid.ecroservice.ni.b.i(
                        "Scanned");
                idScanned.f = scannedId;
                mLastNfcScan.a = idScanned;
            }
            getWallet(scannedId);
        }
    }

    /**
     * Frees the scanner and clears the NFC display. On OK, the recorded scan event is sent again
     * relabelled "IdOk", which requires mLastNfcScan.a to be non-null. Otherwise a new "IdCancel"
     * event is sent.
     */
    public void onConfirm(boolean isOK) {
        mIsBusyFindingWallet = false;
        clearDisplayNfc();
        com.belvinia.ecroandroid.ecroservice.ni.b.i confirmEvent = new com.belvinia.ecroandroid.ecroservice.ni.b.i(
                "IdCancel");
        if (isOK) {
            confirmEvent = mLastNfcScan.a;
            confirmEvent.e = "IdOk";
        }
        mECROClient.d().a().a(confirmEvent);
    }

    @Override
    public void onConnectionStatusChange(boolean online) {
        setOnline(online);
    }

    @Override
    public void onPaymentDone(com.belvinia.paymentDk.CPOSWallet.a.e walletPaymentResponse) {
        clearCurrentPaymentDetails();
        OperationCompleted(true);
    }

    @Override
    public void onPaymentException(String message) {
        createOfflinePaymentFile();
        clearCurrentPaymentDetails();
        OperationCompleted(mOfflinePaymentSaved);
    }

    @Override
    public void onPaymentWalletFaultException(String message) {
        clearCurrentPaymentDetails();
        ProcessMessage(message);
    }

    private native static void ProcessMessage(String message);

    @Override
    public void onRefundDone() {
        OperationCompleted(true);
    }

    @Override
    public void onRefundException(String message) {
        ProcessMessage(message);
    }

    @Override
    public void onRefundWalletFaultException(String message) {
        ProcessMessage(message);
    }

    @Override
    protected void onServiceConnected() {
        setOnline(((CPOSWalletService) mService).a());
    }

    @Override
    public void onTopupDone() {
        OperationCompleted(true);
    }

    @Override
    public void onTopupException(String message) {
        ProcessMessage(message);
    }

    @Override
    public void onTopupWalletFaultException(String message) {
        ProcessMessage(message);
    }

    @Override
    public void onWalletException(String message) {
        if (isPaymentInProcess()) {

            createOfflinePaymentFile();
            clearCurrentPaymentDetails();
            OperationCompleted(mOfflinePaymentSaved);
        } else {
            (new Handler(mContext.getMainLooper()))
                    .post(new d(this, message));
            mLastNfcScan.a.e = "IdOk";
            mLastNfcScan.e = "";
            mLastNfcScan.f = false;
            mIsBusyFindingWallet = false;
            (new Handler(mContext.getMainLooper()))
                    .post(new e(this));
        }
    }

    @Override
    public void onWalletFound(com.belvinia.paymentDk.CPOSWallet.a.i wallet) {
        com.belvinia.paymentDk.CPOSWallet.a.c card = wallet
                .a(mLastNfcScan.a.f);

        if (isPaymentInProcess()) {

            if (card == null) {
                clearCurrentPaymentDetails();
                ProcessMessage(com.belvinia.ecroandroid.helpers.n.a().getString(R.string.customer_not_found));
                return;
            }
            // These are the ids written as walletId and cardId if this payment later fails and is
            // saved offline.
            mPaymentDetails.d = wallet.b();
            mPaymentDetails.e = card.e();
            doPaymentRequest();
        } else {
            com.belvinia.ecroandroid.ecroservice.ni.b.i errorEvent = new com.belvinia.ecroandroid.ecroservice.ni.b.i(
                    "IdError");
            if (card != null) {
                mLastNfcScan.b = card.e();
                mLastNfcScan.c = card.a();
                mLastNfcScan.d = wallet.b();
                mLastNfcScan.e = wallet.d();
                mLastNfcScan.f = true;
                mLastNfcScan.a.e = "IdOk";
                displayBalanceNfc(mLastNfcScan.c);
                (new Handler(mContext.getMainLooper()))
                        .post(new c(this, wallet, card));
            } else {
                // The wallet has no card for this id: the scanner is freed and an "IdError" event
                // is sent.
                mIsBusyFindingWallet = false;
                mECROClient.d().a().a(errorEvent);
            }
        }
    }

    @Override
    public void onWalletNotFound() {
        mIsBusyFindingWallet = false;

        if (isPaymentInProcess()) {

            // Payment was attempted when no customer object was known.
            clearCurrentPaymentDetails();
            ProcessMessage(com.belvinia.ecroandroid.helpers.n.a().getString(R.string.customer_not_found));
        } else {
            sendNfcIdErrorEvent();
        }
    }

    /**
     * Uses the same path as refund, with identical arguments passed to paymentOrRefund.
     */
    public void payment(long ticketMSB, long ticketLSB, long paymentMSB,
                        long paymentLSB, long cardMSB, long cardLSB, double PaymentAmount) {
        paymentOrRefund(ticketMSB, ticketLSB, paymentMSB, paymentLSB,
                cardMSB, cardLSB, PaymentAmount);
    }

    public void refund(long ticketMSB, long ticketLSB, long paymentMSB,
                       long paymentLSB, long cardMSB, long cardLSB, double PaymentAmount) {
        paymentOrRefund(ticketMSB, ticketLSB, paymentMSB, paymentLSB,
                cardMSB, cardLSB, PaymentAmount);
    }

    /**
     * Stores the flag and notifies content observers of that URI so they can query the new state.
     */
    public void setOnline(boolean mOnline) {
        this.mOnline = mOnline;
        com.belvinia.ecroandroid.helpers.n.a().getContentResolver()
                .notifyChange(com.belvinia.ecroandroid.Data.a.b.d, null);
    }

    @Override
    public void start() {
        deleteCurrentOfflineFiles("/ECRO/OfflinePayments");
        deleteCurrentOfflineFiles("/ECRO/TopupReversals");
        if (mECROClient != null) {
            mECROClient.a();
        }
        Intent serviceIntent = new Intent(mContext, CPOSWalletService.class);
        mContext.bindService(serviceIntent, mConnection,
                Context.BIND_AUTO_CREATE);
        bindNfcService();
    }

    @Override
    public void stop() {
        super.stop();
        if (mECROClient != null) {
            mECROClient.b();
        }
    }

    /**
     * Rebuilds the ticket and payment UUIDs from their halves. The card id (b) and wallet id (d)
     * come from the last matched scan, so a top-up relies on an earlier successful onWalletFound.
     * Nothing is sent when the service is not connected.
     */
    public void topup(long ticketMSB, long ticketLSB, long paymentMSB,
                      long paymentLSB, int topupType, double topupAmount, String topupInfo) {
        UUID topupTicketId = new UUID(ticketMSB, ticketLSB);

        BigDecimal topupValue = BigDecimal.valueOf(topupAmount);
        UUID topupPaymentId = new UUID(paymentMSB, paymentLSB);
        com.belvinia.paymentDk.CPOSWallet.a.h walletTopupType = com.belvinia.paymentDk.CPOSWallet.a.h
                .a(topupType);
        if (mService != null) {
            ((CPOSWalletService) mService).a(topupValue, mLastNfcScan.b,
                    "", Boolean.valueOf(false), topupPaymentId,
                    topupTicketId, walletTopupType, mLastNfcScan.d);
        }
    }

    /**
     * Hands the ids, top-up type and amount to runnable f on a new thread, so the caller is not
     * blocked.
     */
    public void topupReversal(long ticketMSB, long ticketLSB,
                              long paymentMSB, long paymentLSB, int topupType, double topupAmount,
                              String topupInfo) {
        (new Thread(new f(this, ticketMSB, ticketLSB, paymentMSB,
                paymentLSB, topupType, topupAmount))).start();
    }
}
