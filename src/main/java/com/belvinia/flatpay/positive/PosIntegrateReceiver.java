/*
 * Receives transaction-result broadcasts from the PosIntegrate payment library and turns them into
 * printable label/value rows for a listener. onReceive reads the result type from the intent.
 * Report results are unpacked and summarised into totals, history results are read as a parcelled
 * list and listed per transaction, and anything else is unpacked as a single transaction result.
 * For a transaction, merchant and cardholder receipts are built and handed to the listener, and a
 * success or failure callback follows. The listener is held statically and set through
 * setTrnListener; it must be set before any broadcast arrives, because each branch calls it
 * without a check.
 */
package com.belvinia.flatpay.positive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.flatpay.R;
import com.belvinia.flatpay.protocols.ConnectionProtocol_PosIntegrate;
import com.brivaro.libpositive.PosIntegrate;
import com.brivaro.libpositive.wrappers.HistoryTransResult;
import com.brivaro.libpositive.wrappers.PositiveReportResult;
import com.brivaro.libpositive.wrappers.PositiveTransResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PosIntegrateReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "PositiveLaunchReceiver";
    /**
     * Static, so it is shared by every receiver instance; it is set by setTrnListener and called
     * by every result branch of onReceive.
     */
    private static ConnectionProtocol_PosIntegrate.TrnListener trnListener;

    /**
     * Holds the most recent non-null transaction result unpacked by any instance, approved or not;
     * onReceive only logs its UTI when the next result arrives.
     */
    public static PositiveTransResult lastResult = null;

    /**
     * Kept across broadcasts on the same instance: when an intent lacks the ReceiverResultType
     * extra, the previous value picks the branch, and null falls through to the single-transaction
     * path.
     */
    String resultType;
    String transactionUti;
    /**
     * Filled from the HistoryList extra just before buildHistoryReceipt reads it.
     */
    ArrayList<HistoryTransResult> historyList;

    /**
     * Builds the cardholder copy as ordered label/value rows. Header rows (time, terminal ID,
     * lowercased UTI, AID) always appear. The card and amount block is added only when the result
     * carries transaction details. Approval, cancellation and the copy footer close the list.
     */
    private ArrayList<TransactionResponse> buildCardholderReceipt(Context context, PositiveTransResult res)
    {
        ArrayList<TransactionResponse> out = new ArrayList<>();

        // The timestamp is taken when the receipt is built, not from the transaction result.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd\\/MM\\/yyyy HH:mm:ss ", Locale.US);

        // Empty label, so the printed line is just the formatted time.
        out.add(new TransactionResponse("", sdf.format(currentTime)));
        out.add(new TransactionResponse(context.getString(R.string.terminal_id), res.getTerminalId()));
        out.add(new TransactionResponse(context.getString(R.string.uti), res.getUTI().toLowerCase()));
        out.add(new TransactionResponse(context.getString(R.string.authorisation_id), res.getEmvAid()));


        if(res.isTransDetails()) {
            out.add(new TransactionResponse(context.getString(R.string.receipt_number), String.valueOf(res.getReceiptNumber())));
            if(res.getCardScheme() != null && !res.getCardScheme().equals(""))
                out.add(new TransactionResponse("", res.getCardScheme()));
            if(res.getCardPan() != null)
                out.add(new TransactionResponse("", res.getCardPan()));
            // Only SALE_AUTO and REFUND_AUTO get a type row; any other type adds none.
            if(res.getTransType().equals("SALE_AUTO"))
                out.add(new TransactionResponse("", context.getString(R.string.purchase)));
            if(res.getTransType().equals("REFUND_AUTO"))
                out.add(new TransactionResponse("", context.getString(R.string.refund)));
            // Amounts arrive in minor units: 1250 becomes 12.5, which the resource format string
            // renders with the currency code. The total row below repeats the same amount.
            out.add(new TransactionResponse("", String.format(context.getString(R.string.amount), res.getTransCurrencyCode(), res.getAmountTrans() / 100.00)));
            out.add(new TransactionResponse("", "________________________________"));
            out.add(new TransactionResponse("", String.format(context.getString(R.string.total), res.getTransCurrencyCode(), res.getAmountTrans() / 100.00)));
            // A present response code is printed as an authorised marker followed by the code
            // itself.
            if(res.getResponseCode() != null) {
                out.add(new TransactionResponse("", context.getString(R.string.authorized)));
                out.add(new TransactionResponse( context.getString(R.string.response_code), res.getResponseCode()));
            }
            if(res.getRetrievalReferenceNumber() != null)
                out.add(new TransactionResponse("RRN: ", res.getRetrievalReferenceNumber()));
            if(res.isCvmPinVerified())
                out.add(new TransactionResponse("", context.getString(R.string.pin_verified)));
            if(res.getAuthorisationCode() != null)
                out.add(new TransactionResponse( context.getString(R.string.auth_code), res.getAuthorisationCode()));
        }
        // Approved and cancelled are checked separately, so both rows would appear if both flags
        // were set.
        if(res.isTransApproved())
            out.add(new TransactionResponse("", context.getString(R.string.approved)));
        if(res.isTransCancelled())
            out.add(new TransactionResponse("", context.getString(R.string.cancelled)));
        out.add(new TransactionResponse("", context.getString(R.string.cardholder_copy)));
        out.add(new TransactionResponse("", context.getString(R.string.keep_receipts)));

        return out;
    }

    /**
     * Same row layout as the cardholder copy, but without the UTI. It also appends a signature
     * line inside the details block when the result says a signature is required.
     */
    private ArrayList<TransactionResponse> buildMerchantReceipt(Context context, PositiveTransResult res)
    {
        ArrayList<TransactionResponse> out = new ArrayList<>();

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd\\/MM\\/yyyy HH:mm:ss ", Locale.US);

        out.add(new TransactionResponse("", sdf.format(currentTime)));
        out.add(new TransactionResponse(context.getString(R.string.terminal_id), res.getTerminalId()));
        out.add(new TransactionResponse(context.getString(R.string.authorisation_id), res.getEmvAid()));

        if(res.isTransDetails()) {
            out.add(new TransactionResponse(context.getString(R.string.receipt_number), String.valueOf(res.getReceiptNumber())));
            if(res.getCardScheme() != null && !res.getCardScheme().equals(""))
                out.add(new TransactionResponse("", res.getCardScheme()));
            if(res.getCardPan() != null)
                out.add(new TransactionResponse("", res.getCardPan()));
            if(res.getTransType().equals("SALE_AUTO"))
                out.add(new TransactionResponse("", context.getString(R.string.purchase)));
            if(res.getTransType().equals("REFUND_AUTO"))
                out.add(new TransactionResponse("", context.getString(R.string.refund)));
            out.add(new TransactionResponse("", String.format(context.getString(R.string.amount), res.getTransCurrencyCode(), res.getAmountTrans() / 100.00)));
            out.add(new TransactionResponse("", "________________________________"));
            out.add(new TransactionResponse("", String.format(context.getString(R.string.total), res.getTransCurrencyCode(), res.getAmountTrans() / 100.00)));
            if(res.getResponseCode() != null) {
                out.add(new TransactionResponse("", context.getString(R.string.authorized)));
                out.add(new TransactionResponse( context.getString(R.string.response_code), res.getResponseCode()));
            }
            if(res.getRetrievalReferenceNumber() != null)
                out.add(new TransactionResponse("RRN: ", res.getRetrievalReferenceNumber()));
            if(res.isCvmPinVerified())
                out.add(new TransactionResponse("", context.getString(R.string.pin_verified)));
            if(res.getAuthorisationCode() != null)
                out.add(new TransactionResponse(context.getString(R.string.auth_code), res.getAuthorisationCode()));
            // The leading newline in the next row leaves blank space above the signature rule.
            if(res.isCvmSigRequired()) {
                out.add(new TransactionResponse("", context.getString(R.string.cardholder_sign)));
                out.add(new TransactionResponse("", "\n________________________________"));
            }
        }
        if(res.isTransApproved())
            out.add(new TransactionResponse("", context.getString(R.string.approved)));
        if(res.isTransCancelled())
            out.add(new TransactionResponse("", context.getString(R.string.cancelled)));
        out.add(new TransactionResponse("", context.getString(R.string.merchant_copy)));
        out.add(new TransactionResponse("", context.getString(R.string.keep_receipts)));

        return out;
    }

    /**
     * Emits seven labelled rows per history entry, each entry followed by an empty separator row.
     * It reads historyList, so that field must be set first; an empty list gives no rows.
     */
    private ArrayList<TransactionResponse> buildHistoryReceipt() {
        ArrayList<TransactionResponse> out = new ArrayList<>();

        for (HistoryTransResult trans : historyList) {
            out.add(new TransactionResponse("Type", trans.getTransType()));
            // Locale.US fixes the decimal point: 1250 minor units gives 12.50.
            out.add(new TransactionResponse("Amount", String.format(Locale.US, "%.2f", trans.getTransAmount() / 100.00)));
            out.add(new TransactionResponse("Status", trans.getTransApproved()));
            out.add(new TransactionResponse("Date Time", trans.getTransDate()));
            out.add(new TransactionResponse("PAN", trans.getTransPan()));
            out.add(new TransactionResponse("RNN", trans.getRnn()));
            out.add(new TransactionResponse("Receipt No", String.valueOf(trans.getReceiptNo())));
            out.add(new TransactionResponse("", ""));
        }
        return out;
    }

    /**
     * Builds report rows whose label holds the whole formatted text and whose value is empty, so
     * each printed line is just the label.
     */
    private ArrayList<TransactionResponse> buildReportLines(Context context, PositiveReportResult res)
    {
        ArrayList<TransactionResponse> out = new ArrayList<>();

        out.add(new TransactionResponse(String.format(context.getString(R.string.sale_count), res.getSaleCount()), ""));
        out.add(new TransactionResponse(String.format(context.getString(R.string.sale_amount), (res.getSaleAmount() / 100.00)), ""));

        out.add(new TransactionResponse(String.format(context.getString(R.string.refund_count), res.getRefundCount()), ""));
        out.add(new TransactionResponse(String.format(context.getString(R.string.refund_amount), (res.getRefundAmount() / 100.00)), ""));

        out.add(new TransactionResponse(String.format(context.getString(R.string.completion_count), res.getCompletionCount()), ""));
        out.add(new TransactionResponse(String.format(context.getString(R.string.completion_amount), (res.getCompletionAmount() / 100.00)), ""));

        // The count adds refunds while the amount subtracts them. Sales of 10000, a refund of 2500
        // and completions of 500 give 8000, passed on as 80.0; 3 sales, 1 refund and 2 completions
        // give a count of 6. Cashback and gratuity stay out of both totals.
        long totCount = res.getSaleCount() + res.getRefundCount() + res.getCompletionCount();
        long totAmount = (res.getSaleAmount() - res.getRefundAmount() + res.getCompletionAmount());

        out.add(new TransactionResponse(String.format(context.getString(R.string.total_count), totCount), ""));
        out.add(new TransactionResponse(String.format(context.getString(R.string.total_amount), (totAmount / 100.00)), ""));

        out.add(new TransactionResponse(String.format(context.getString(R.string.cashback_count), res.getCashbackCount()), ""));
        out.add(new TransactionResponse(String.format(context.getString(R.string.cashback_amount), (res.getCashbackAmount() / 100.00)), ""));

        out.add(new TransactionResponse(String.format(context.getString(R.string.gratuity_count), res.getGratuityCount()), ""));
        out.add(new TransactionResponse(String.format(context.getString(R.string.gratuity_amount), (res.getGratuityAmount() / 100.00)), ""));

        return out;
    }

    /**
     * Writes the result's fields to the info log; the detail fields are logged only when the
     * result carries transaction details.
     */
    private void logTransactionResult(PositiveTransResult res)
    {
        Log.i(LOG_TAG, "Transaction Type = " + res.getTransType());
        Log.i(LOG_TAG, "UTI = " + res.getUTI());
        Log.i(LOG_TAG, "Amount = " + res.getAmountTrans());
        Log.i(LOG_TAG, "Approved = " + res.isTransApproved());
        Log.i(LOG_TAG, "Cancelled = " + res.isTransCancelled());
        Log.i(LOG_TAG, "SigRequired = " + res.isCvmSigRequired());
        Log.i(LOG_TAG, "PINVerified = " + res.isCvmPinVerified());
        Log.i(LOG_TAG, "Currency = " + res.getTransCurrencyCode());
        Log.i(LOG_TAG, "Tid = " + res.getTerminalId());
        Log.i(LOG_TAG, "Mid = " + res.getMerchantId());
        Log.i(LOG_TAG, "Version = " + res.getSoftwareVersion());

        if(res.isTransDetails()) {
            Log.i(LOG_TAG, "Transaction Details:");
            Log.i(LOG_TAG, "ReceiptNumber = " + res.getReceiptNumber());
            Log.i(LOG_TAG, "RRN = " + res.getRetrievalReferenceNumber());
            Log.i(LOG_TAG, "ResponseCode = " + res.getResponseCode());
            Log.i(LOG_TAG, "Stan = " + res.getStan());
            Log.i(LOG_TAG, "AuthCode = " + res.getAuthorisationCode());
            Log.i(LOG_TAG, "MerchantTokenId = " + res.getMerchantTokenId());

            String cardType = res.getCardType();
            Log.i(LOG_TAG, "CardType = " + cardType);
            // The AID, TSI, TVR, cardholder name and cryptogram are logged only for the EMV and
            // CTLS card types.
            if(cardType.compareTo("EMV") == 0 || cardType.compareTo("CTLS") == 0)
            {
                Log.i(LOG_TAG, "AID = " + res.getEmvAid());
                Log.i(LOG_TAG, "TSI = " + res.getEmvTsi());
                Log.i(LOG_TAG, "TVR = " + res.getEmvTvr());
                Log.i(LOG_TAG, "CardHolder = " + res.getEmvCardholderName());
                Log.i(LOG_TAG, "Cryptogram = " + byteArrayToHexString(res.getEmvCryptogram()));
                Log.i(LOG_TAG, "CryptogramType = " + res.getEmvCryptogramType());
            }
            Log.i(LOG_TAG, "PAN = " + res.getCardPan());
            Log.i(LOG_TAG, "ExpiryDate = " + res.getCardExpiryDate());
            Log.i(LOG_TAG, "StartDate = " + res.getCardStartDate());
            Log.i(LOG_TAG, "Scheme = " + res.getCardScheme());
            Log.i(LOG_TAG, "PSN = " + res.getCardPanSequenceNumber());
        }

    }

    /**
     * Must be called before any broadcast is handled; it replaces the listener for all instances.
     */
    public static void setTrnListener(ConnectionProtocol_PosIntegrate.TrnListener trnListener) {
        PosIntegrateReceiver.trnListener = trnListener;
    }

    /**
     * Turns each byte into two lowercase hex digits; null gives an empty string.
     */
    public String byteArrayToHexString(byte[] bytes)
    {
        if(bytes == null) return "";

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // OR-ing with 0xFFFFFF00 forces an eight-digit hex string, so the last two digits can
            // be cut out with any leading zero kept. Byte 0x0A becomes ffffff0a, then 0a; byte -1
            // becomes ffffffff, then ff.
            sb.append(Integer.toHexString((0xFF & b) | 0xFFFFFF00).substring(6));
        }
        return sb.toString().toLowerCase();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent == null) {
            Log.d(LOG_TAG, "Receiver intent is null");
            return;
        }

        // Serialises handling on this receiver instance, since it updates the resultType,
        // transactionUti and historyList fields.
        synchronized(this) {
            // Intents with any other action are ignored.
            if("com.brivaro.TRANSACTION_RESULT".equals(intent.getAction())) {
                Log.i(LOG_TAG, "TRANSACTION_RESULT_EVENT = " + intent.getAction());

                if (intent.hasExtra("ReceiverResultType"))
                    resultType = intent.getStringExtra("ReceiverResultType");

                // Report and history results both go to printReport; every other result type,
                // including a missing one, is handled as a single transaction.
                if (resultType != null && resultType.equals("Reports")) {
                    PositiveReportResult res = PosIntegrate.unpackReport(context, intent);
                    trnListener.printReport(buildReportLines(context, res));
                } else if (resultType != null && resultType.equals("History Reports")){
                    historyList = intent.getParcelableArrayListExtra("HistoryList");
                    trnListener.printReport(buildHistoryReceipt());
                } else {
                    // A null result produces no callback and leaves lastResult unchanged.
                    PositiveTransResult res = PosIntegrate.unpackResult(context, intent);
                    if (res != null) {
                        // A false or absent TransResponse extra is treated as no transaction found
                        // and reported as a failure with the library's error text.
                        if(intent.getBooleanExtra("TransResponse", false) == true)
                        {
                            // The merchant copy is sent before the cardholder copy. The boolean
                            // argument is false for the merchant copy and true for the cardholder
                            // copy, and both calls get the same signature flag.
                            trnListener.printReceipt(buildMerchantReceipt(context, res), false, res.isCvmSigRequired());
                            trnListener.printReceipt(buildCardholderReceipt(context, res), true, res.isCvmSigRequired());

                            transactionUti = res.getUTI();
                            Log.i(LOG_TAG, "Transaction result UTI: " + transactionUti);
                            if(lastResult != null)
                                Log.i(LOG_TAG, "Last result UTI: " + lastResult.getUTI());

                            // Success needs approval without cancellation; the listener then gets
                            // the retrieval reference number and 0.
                            if(res.isTransApproved() && !res.isTransCancelled())
                                trnListener.transactionSuccess(res.getRetrievalReferenceNumber(), 0);
                            else {
                                trnListener.transactionFailed("Transaction failed");
                            }

                        }
                        else
                        {
                            Log.i(LOG_TAG, "Transaction not found");
                            String errorText = res.getErrorText();

                            trnListener.transactionFailed(errorText);
                        }
                        // Recorded after either outcome, so the next broadcast can log this UTI
                        // next to its own.
                        lastResult = res;
                    }
                }
            }
        }
    }
}
