/*
 * Gives client apps a static interface to the Positive payment service. Request methods read a map
 * of string settings keyed by CONFIG_TYPE, check the required ones and return
 * PositiveError.INVALID_ARG on bad input. Otherwise they build an event and hand it to the
 * Messages singleton, or to PositiveLib for reversals, and return NO_ERROR at once. Replies arrive
 * later as broadcast Intents, so a caller first sends a request and then passes each received
 * Intent to the matching unpack method. Most unpack methods return null when the action or the
 * originating package does not match, or when reading the extras throws.
 */
package com.brivaro.libpositive;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivaro.libpositive.events.PositiveCardAcquisitionEvent;
import com.brivaro.libpositive.events.PositiveEvent;
import com.brivaro.libpositive.events.PositiveTransEvent;
import com.brivaro.libpositive.messages.IMessages;
import com.brivaro.libpositive.messages.Messages;
import com.brivaro.libpositive.wrappers.PositiveApacsReport;
import com.brivaro.libpositive.wrappers.PositiveCardAcquisitionAck;
import com.brivaro.libpositive.wrappers.PositiveCardAcquisitionResult;
import com.brivaro.libpositive.wrappers.PositiveError;
import com.brivaro.libpositive.wrappers.PositiveReportResult;
import com.brivaro.libpositive.wrappers.PositiveReprintAck;
import com.brivaro.libpositive.wrappers.PositiveStatusFromDbResult;
import com.brivaro.libpositive.wrappers.PositiveTransAck;
import com.brivaro.libpositive.wrappers.PositiveTransResult;
import com.google.gson.Gson;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.Locale;

/**
 * Lets external apps interface with the Positive app. Static methods only.
 */
@SuppressWarnings("squid:S1123")
public class PosIntegrate {
    /**
     * Sent as the UTI by queryLastTransaction in place of a real transaction identifier.
     */
    public static final String QUERY_LAST_TRANSCATION_UTI = "LLLLLLLL-LLLL-LLLL-LLLL-LLLLLLLLLLLL";

    /**
     * Public, static and mutable, so every caller in the process shares one value; it starts as
     * RES_NOT_SET.
     */
    public static ResultResponse resultResponse = ResultResponse.RES_NOT_SET;

    /**
     * Implements NanoHTTPD's IStatus, so each constant can serve as an HTTP response status.
     * Several constants share one numeric code and differ only in their message text, for example
     * the many 400 entries.
     */
    public enum ResultResponse implements NanoHTTPD.Response.IStatus {
        RES_OK(200, ""),
        RES_CREATED(201, "Transaction Created"),
        RES_NOT_SET(200, "Response Not set"),
        RES_AUTHORISED(200, "Processed Successfully"),
        RES_NO_TRANSACTION_TO_RECONCILE(200, "No transactions to reconcile"),
        RES_REVERSAL_INITIATED(200, "Reversal initiated"),
        RES_NO_CONTENT(204, ""),
        RES_TRANSACTION_IN_PROGRESS(206, "Transaction in progress"),
        RES_TRANSACTION_STATUSES(206, "Transaction Statuses"),
        RES_PAIRING_MODE_NOT_SET(403, "Terminal Not In Pairing Mode"),
        RES_NOT_AUTHORISED(403, "Not Authorised"),
        RES_NOT_FOUND(404, "API Not Found"),
        RES_METHOD_NOT_FOUND(404, "Method Not Found"),
        RES_NO_TRANSACTION_TO_REVERSE(404, "No transaction found to reverse"),
        RES_TRANSACTION_HISTORY_EMPTY(404, "Transaction History Empty"),
        RES_VERSION_NOT_FOUND(400, "API Version not supported"),
        RES_PAIRING_CODE_INCORRECT(400, "Pairing code incorrect"),
        RES_PAIRING_CODE_INVALID(400, "Pairing code invalid"),
        RES_INVALID_TERMINAL_ID(400, "Not a valid Terminal ID"),
        RES_TERMINAL_ID_NOT_ENTERED(400, "Terminal ID not entered"),
        RES_BAD_REQUEST(400, "Bad input parameter or invalid JSON"),
        RES_AMOUNT_CANT_BE_ZERO(400, "Amount Cannot be zero"),
        RES_TRANS_TYPE_INVALID(400, "Transaction type is invalid"),
        RES_INVALID_DISABLE_PRINTING(400, "Invalid Printing parameter"),
        RES_INVALID_REPORT_TYPE(400, "Invalid reportType"),
        RES_REPORT_TYPE_NOT_ENTERED(400, "ReportType not entered"),
        RES_UTI_NOT_ENTERED(400, "UTI not entered"),
        RES_UTI_NOT_FOUND(400, "UTI not found"),
        RES_UTI_INVALID(400, "Invalid UTI"),
        RES_TRANSACTION_TYPE_NOT_FOUND(400, "Transaction type not found"),
        RES_INVALID_REQUEST_TYPE(400, "Invalid transaction Request"),
        RES_IPC_LOGIN_FAILED(400, "Login failed"),
        RES_AMEX_NOT_ENABLED_FOR_Z_REPORT(400, "Amex not enabled so cannot run Z report"),
        RES_AMOUNT_DIFFERENT(400, "Different amount provided"),
        RES_NOT_CARD_ACQUISITION( 400, "Not a card acquisition record"),
        RES_NOT_CARD_AUTHORISATION( 400, "Not a card authorisation record"),
        RES_MIFARE_REJECTED(400, "Not allowed for Mifare card"),
        RES_PRINTER_ERROR(400, "Printer error"),
        RES_REPRINT_PARAM_ERROR(400, "Invalid Reprint parameter"),
        RES_TOO_LATE_FOR_CANCELLING(400, "Cannot cancel at this stage"),
        RES_STATUS_NOT_FOUND(404, "Status not available"),
        RES_TRANSACTION_NOT_FOUND(404, "Transaction result not available"),
        RES_RESPONSE_NOT_RECEIVED(404, "Response Not Received"),
        RES_REQUEST_TIMEOUT(408, "Request Timeout"),
        RES_NO_PAPER(400, "Printer error: no paper");

        /**
         * HTTP status code returned by getRequestStatus; several constants share the same value.
         */
        public int requestStatus;
        public String description;

        ResultResponse(int reqStat, String desc) {
            requestStatus = reqStat;
            description = desc;

        }

        /**
         * Scans the constants in declaration order and returns the first whose message matches
         * desc ignoring case, so "api not found" gives RES_NOT_FOUND. When nothing matches, the
         * result is RES_NOT_SET rather than null.
         */
        public static ResultResponse getFromString(String desc) {
            for (ResultResponse reqStat : ResultResponse.values()) {
                if (reqStat.description.compareToIgnoreCase(desc) == 0) {
                    return reqStat;
                }
            }
            return RES_NOT_SET;
        }

        /**
         * Joins the code and the message with one space, so RES_NOT_FOUND yields "404 API Not
         * Found". This is the status line text NanoHTTPD takes from IStatus.
         */
        public String getDescription() {
            StringBuilder s = new StringBuilder();
            s.append(requestStatus);
            s.append(" ");
            s.append(description);
            return s.toString();
        }

        /**
         * Returns the same numeric code that getDescription puts first.
         */
        @Override
        public int getRequestStatus() {
            return requestStatus;
        }
    }

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "com.brivaro.positivesvc.lib";
    /**
     * Keys of the configMap that request methods read. Each value is a string that getString,
     * getIntString, getLongString or getBooleanString parses. A key that a method does not read is
     * ignored, and a missing key falls back to that method's default.
     */
    public enum CONFIG_TYPE {
        CT_REFERENCE,
        CT_USERID,
        CT_USERPWD,
        CT_DEPARTMENTID,
        CT_AMOUNT,
        CT_AMOUNT_GRATUITY,
        CT_AMOUNT_CASHBACK,
        CT_UTI,
        CT_RECEIPTNUMBER,
        CT_DISABLEPRINTING,
        CT_SILENT,
        CT_XREPORT,
        CT_ZREPORT,
        CT_HISTORYREPORT,
        CT_RRN,
        CT_CANCELLED_TIMEOUT,
        CT_SUPERVISOR,
        CT_USERNAME,
        CT_LANGUAGE,
        CT_RECEIPTCOPY,
        CT_LAST_PREAUTH_CODE,
        CT_IS_AMEX,
        CT_ACCESS_MODE,
    }

    /**
     * TRANSACTION_TYPE - each type carries the transaction type name sent to the service
     */
    public enum TRANSACTION_TYPE {
        /**
         * Each constant carries the name sent to the service as the transaction type. unpackAck
         * reverses this by removing "Auto" and upper-casing, so "SaleAuto" comes back as "SALE".
         */
        TRANSACTION_TYPE_SALE("SaleAuto"),
        TRANSACTION_TYPE_CASHBACK("CashbackAuto"),
        TRANSACTION_TYPE_REFUND("RefundAuto"),
        TRANSACTION_TYPE_REVERSAL("ReversalAuto"),
        TRANSACTION_TYPE_PREAUTH("PreAuthAuto"),
        TRANSACTION_TYPE_COMPLETION("CompletionAuto"),
        TRANSACTION_TYPE_RECONCILIATION("ReconciliationAuto"),
        TRANSACTION_TYPE_CARD_ACQUISITION("CardAcquisitionAuto"),
        TRANSACTION_TYPE_CARD_AUTH_ONLY("Authorisation_OnlyAuto"),
        TRANSACTION_TYPE_CARD_SETTLE_ONLY("Settlement_OnlyAuto");

        /**
         * Sent as the trans type by executeTransaction and executeReport.
         */
        private String shortName;

        TRANSACTION_TYPE(String name) {
            shortName = name;
        }

        /**
         * Returns the first constant, in declaration order, whose name contains str ignoring case,
         * so a partial name is enough: "sale" gives SALE. Because matching uses contains, "auth"
         * already matches "PreAuthAuto" and returns PREAUTH before the card authorisation constant
         * is reached. Returns null when nothing matches.
         */
        public static TRANSACTION_TYPE getTransType(String str) {
            for (TRANSACTION_TYPE ttype : TRANSACTION_TYPE.values()) {
                if (ttype.shortName.toLowerCase().contains(str.toLowerCase())) {
                    return ttype;
                }
            }
            return null;
        }
    }

    /**
     * executeTransaction
     *
     * @param context - app context
     * @param type    - the transaction type
     * @return - error code.
     */
    public static PositiveError executeTransaction(Context context, TRANSACTION_TYPE type, HashMap<CONFIG_TYPE, String> configMap) {
        // The context supplies the package name placed on the event, so it is checked before any
        // setting is read.
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }

        // The amount is mandatory. A missing, blank or non-integer value, or one beyond int range
        // such as "3000000000", falls back to -1 and is rejected. An explicit "-1" is rejected the
        // same way.
        int amount = getIntString(configMap.get(CONFIG_TYPE.CT_AMOUNT), -1);
        if (amount == -1) {
            return PositiveError.INVALID_ARG;
        }
        // Optional strings become null or an empty string when blank; the language defaults to
        // "en_GB".
        String RRN = getString(configMap.get(CONFIG_TYPE.CT_RRN), null);
        String deptId = getString(configMap.get(CONFIG_TYPE.CT_DEPARTMENTID), "");
        String userId = getString(configMap.get(CONFIG_TYPE.CT_USERID), "");
        String userPwd = getString(configMap.get(CONFIG_TYPE.CT_USERPWD), "");
        String ref = getString(configMap.get(CONFIG_TYPE.CT_REFERENCE), "");
        String language = getString(configMap.get(CONFIG_TYPE.CT_LANGUAGE), "en_GB");
        int cancelledTimeout = getIntString(configMap.get(CONFIG_TYPE.CT_CANCELLED_TIMEOUT), 0);
        // Booleans are true only for the text "true" in any case. "yes" or "1" leave them false.
        boolean disablePrinting = getBooleanString(configMap.get(CONFIG_TYPE.CT_DISABLEPRINTING), false);
        String UTI = getString(configMap.get(CONFIG_TYPE.CT_UTI), null);
        String lastPreauthCode = getString(configMap.get(CONFIG_TYPE.CT_LAST_PREAUTH_CODE), null);

        // Settle-only counts as an auth-only type too, so both card types share the timeout
        // override below. Only settle-only also needs a UTI.
        boolean isCardAuthOnly = type == TRANSACTION_TYPE.TRANSACTION_TYPE_CARD_AUTH_ONLY ||
                                 type == TRANSACTION_TYPE.TRANSACTION_TYPE_CARD_SETTLE_ONLY;
        boolean isCardSettleOnly = type == TRANSACTION_TYPE.TRANSACTION_TYPE_CARD_SETTLE_ONLY;
        // Card auth and settle requests never run as cancel requests, whatever
        // CT_CANCELLED_TIMEOUT holds.
        if (isCardAuthOnly) {
            cancelledTimeout = 0;
        }
        // A positive timeout turns the request into CANCEL_TRANS. For example, SALE with
        // CT_CANCELLED_TIMEOUT "30" sends CANCEL_TRANS with cancel time 30, while "0", a blank
        // value or "abc" parse to 0 and send RUN_TRANS.
        PositiveEvent.EventType transEventType = (cancelledTimeout > 0) ? PositiveEvent.EventType.CANCEL_TRANS :
                                                                          PositiveEvent.EventType.RUN_TRANS;
        boolean isAccessibilityMode =  getBooleanString(configMap.get(CONFIG_TYPE.CT_ACCESS_MODE), false);
        // The originating app is the caller's own package name. unpackResult later accepts only
        // results whose ServiceEvent carries this same name. RRN is null when CT_RRN is blank.
        PositiveTransEvent event = new PositiveTransEvent(transEventType,
                                    true, amount, type.shortName, 0L,
                                    context.getApplicationInfo().packageName, "", "", "", RRN);
        event.setDepartmentId(deptId);
        event.setUserId(userId);
        event.setUserPwd(userPwd);
        event.setReference(ref);
        event.setCancelTime(cancelledTimeout);
        // Cashback and gratuity default to 0 when missing or not a valid int.
        event.setCbAmount(getIntString(configMap.get(CONFIG_TYPE.CT_AMOUNT_CASHBACK), 0));
        event.setGratuityAmount(getIntString(configMap.get(CONFIG_TYPE.CT_AMOUNT_GRATUITY), 0));
        event.setDisablePrinting(disablePrinting);
        event.setAccessibilityMode(isAccessibilityMode);

        // Checked after the event is filled in but before it is sent, so a rejected settle-only
        // request sends nothing. For example, TRANSACTION_TYPE_CARD_SETTLE_ONLY without CT_UTI
        // returns INVALID_ARG.
        if (isCardSettleOnly && isNullOrEmpty(UTI)) {
            Log.i(TAG, "UTI mandatory, but not present");
            return PositiveError.INVALID_ARG;
        }

        // For every other type the UTI is optional and is set even when null.
        Log.i(TAG, "UTI optional, present=" + !isNullOrEmpty(UTI));
        event.setUti(UTI);
        // The preauth code goes on the event only when it is non-empty, but it is still passed to
        // sendTransactionRequest below, possibly as null.
        if (!isNullOrEmpty(lastPreauthCode)) {
            event.setLastPreauthCode(lastPreauthCode);
        }

        // Defaults to false unless CT_IS_AMEX is "true".
        boolean isAmex = getBooleanString(configMap.get(CONFIG_TYPE.CT_IS_AMEX), false);
        event.setAmex(isAmex);

        // NO_ERROR only means the request was handed over. The outcome arrives later as an Intent
        // for unpackAck and unpackResult.
        Messages.getInstance().sendTransactionRequest(context, event, language, lastPreauthCode);
        return PositiveError.NO_ERROR;
    }

    /**
     * Sends a bare cancel request that carries only the caller's package name, with zero amount
     * and empty strings. No settings are needed.
     */
    public static PositiveError cancelTransaction(Context context) {
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        // This constructor takes no RRN argument, unlike the one in executeTransaction.
        PositiveTransEvent event = new PositiveTransEvent(PositiveEvent.EventType.CANCEL_TRANS, false,
                0, "", 0L, context.getApplicationInfo().packageName, "", "", "");
        Messages.getInstance().sendTransactionRequest(context, event);
        return PositiveError.NO_ERROR;
    }

    /**
     * queryTransaction - queries a transaction by its UTI
     *
     * @return - error code.
     */
    public static PositiveError queryTransaction(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        // Read raw rather than through getString, so a whitespace-only UTI passes this check. The
        // UTI is checked before the context.
        String UTI = configMap.get(CONFIG_TYPE.CT_UTI);
        if (UTI == null || UTI.isEmpty()) {
            return PositiveError.INVALID_ARG;
        }
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        // A QUERY_TRANS event carries just the originating package and the UTI. The answer comes
        // back as a transaction result Intent.
        PositiveTransEvent event = new PositiveTransEvent(PositiveEvent.EventType.QUERY_TRANS);
        event.setOriginatingAppName(context.getApplicationInfo().packageName);
        event.setUti(UTI);
        Messages.getInstance().sendTransactionRequest(context, event);
        return PositiveError.NO_ERROR;
    }

    /**
     * Validates the map and the amount, then delegates the whole reversal to
     * PositiveLib.runReversal. That call's boolean result decides between NO_ERROR and
     * INVALID_ARG.
     */
    public static PositiveError executeReversal(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        if (configMap == null || configMap.isEmpty()) {
            return PositiveError.INVALID_ARG;
        }
        // The amount is mandatory and is parsed the same way as in executeTransaction; -1 marks it
        // missing or invalid.
        int amount = getIntString(configMap.get(CONFIG_TYPE.CT_AMOUNT), -1);

        if (amount == -1) {
            return PositiveError.INVALID_ARG;
        }
        String UTI = getString(configMap.get(CONFIG_TYPE.CT_UTI), null);
        // The receipt number defaults to 0 and the UTI to null, so a reversal can be identified by
        // either. runReversal gets both.
        int recNum = getIntString(configMap.get(CONFIG_TYPE.CT_RECEIPTNUMBER), 0);
        boolean disablePrinting = getBooleanString(configMap.get(CONFIG_TYPE.CT_DISABLEPRINTING), false);
        boolean isSilent = getBooleanString(configMap.get(CONFIG_TYPE.CT_SILENT), false);

        // Any refusal by runReversal is reported as INVALID_ARG; no finer error is available here.
        if (!PositiveLib.runReversal(context, amount, recNum, UTI, disablePrinting, isSilent)) {
            return PositiveError.INVALID_ARG;
        } else {
            return PositiveError.NO_ERROR;
        }
    }

    /**
     * unpackAck
     *
     * @param context - the app context
     * @param intent  - the intent received
     * @return - a PositiveTransAck object
     */
    public static PositiveTransAck unpackAck(Context context, Intent intent) {

        // Builds the acknowledgement the service sends once it has accepted a transaction request.
        // Returns null for any other Intent.
        PositiveTransAck ack;
        try { // sanity check
            // Intents with any other action are not acknowledgements and give null. A null intent
            // throws here and is caught below.
            if (!"com.brivaro.TRANSACTION_ACK".equals(intent.getAction())){
                return null; // not an ack
            }
            ack = new PositiveTransAck();
            // Strips "Auto" from the service's type name and upper-cases it, so "CashbackAuto"
            // becomes "CASHBACK". A missing TransType extra makes getStringExtra return null, and
            // the exception is caught below.
            ack.setTransType(intent.getStringExtra("TransType").replace("Auto", "").toUpperCase());
            ack.setUti(intent.getStringExtra("UTI"));
            // Missing amount extras default to 0.
            ack.setAmountTrans(intent.getLongExtra("Amount", 0L));
            ack.setAmountGratuity(intent.getLongExtra("Tip", 0L));
            ack.setAmountCashback(intent.getLongExtra("Cashback", 0L));
            ack.setResponseOverride(intent.getStringExtra("ResponseOverride"));
            Log.i(TAG, "unpackAck responseOverride:" + ack.getResponseOverride());
        } catch (Exception e) {
            return null;
        }

        return ack;
    }

    /**
     * editUser
     *
     * @param delete    - true=delete, false=add/edit
     * @param configMap - the configuration settings
     * @return - PositiveError
     * @brief - Used to add or delete a user
     */
    public static PositiveError editUser(Context context, boolean delete, HashMap<CONFIG_TYPE, String> configMap) {
        // A null or empty map is rejected before anything else, including the context check.
        if (configMap == null || configMap.isEmpty()) {
            return PositiveError.INVALID_ARG;
        }
        // Blank values become null, so the checks below treat blank and missing alike. The
        // password may stay null and is passed on as null.
        String userId = getString(configMap.get(CONFIG_TYPE.CT_USERID), null);
        String userName = getString(configMap.get(CONFIG_TYPE.CT_USERNAME), null);
        String pwd = getString(configMap.get(CONFIG_TYPE.CT_USERPWD), null);
        boolean isSupervisor = getBooleanString(configMap.get(CONFIG_TYPE.CT_SUPERVISOR), false);
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        // A user id is always required.
        if (userId == null || userId.length() <= 0) {
            Log.i(TAG, "Invalid userId");
            return PositiveError.INVALID_ARG;
        }
        // A user name is required only when adding or editing. A delete needs just the user id.
        if ((userName == null || userName.length() <= 0) && !delete) {
            Log.i(TAG, "Invalid userName");
            return PositiveError.INVALID_ARG;
        }
        // The supervisor flag defaults to false and is sent even for deletes.
        Messages.getInstance().sendUserRequest(context, delete, userId, userName, pwd, isSupervisor);
        return PositiveError.NO_ERROR;
    }

    /**
     * unpackResult
     *
     * @param context - the app context
     * @param intent  - the intent received
     * @return - a PositiveTransResult object
     * @brief - Unpack the transaction result
     */
    public static PositiveTransResult unpackResult(Context context, Intent intent) {

        // Every step sits inside one try, so any exception while reading the Intent, including a
        // null intent or missing extras, gives null.
        try {
            // sanity check
            if (!"com.brivaro.TRANSACTION_RESULT".equals(intent.getAction())) {
                return null;
            }

            // The service echoes the request event back as the "ServiceEvent" parcelable. A
            // missing one makes the next line throw, which is caught below.
            PositiveTransEvent event = intent.getExtras().getParcelable("ServiceEvent");
            String originatingAppName = event.getOriginatingAppName();

            // Results addressed to another package are ignored, so several apps listening for this
            // broadcast each see only their own results.
            if (originatingAppName == null || !originatingAppName.equals(context.getApplicationInfo().packageName)) {
                return null;
            }

            PositiveTransResult transResult = new PositiveTransResult();

            transResult.setTransType(intent.getStringExtra("TransType"));
            // Date and time have their own try, so a failure reading them leaves those fields
            // unset but does not discard the whole result.
            try {
                if (intent.hasExtra("TransDateTimeEpoch")) {
                    transResult.setTransDateTimeEpoch(intent.getLongExtra("TransDateTimeEpoch", 0L));
                }
                if (intent.hasExtra("TransDateTime")) {
                    transResult.setTransDateTime(intent.getStringExtra("TransDateTime"));
                }
            } catch( Exception e){
                //ignore
            }

            // TransResponse gates everything below. When it is false, the result carries only the
            // type, the date and time, and the two flags.
            transResult.setTransResponse(intent.getBooleanExtra("TransResponse", false));
            transResult.setTransDetails(intent.getBooleanExtra("TransactionDetails", false));

            // All remaining fields are copied only for a real response. Missing numeric extras
            // become 0 and missing strings null.
            if (transResult.isTransResponse()) {

                transResult.setTransApproved(intent.getBooleanExtra("Approved", false));
                transResult.setTransPartiallyApproved(intent.getBooleanExtra("PartiallyApproved", false));
                transResult.setTransCancelled(intent.getBooleanExtra("Cancelled", false));

                transResult.setUTI(intent.getStringExtra("UTI"));

                // Amounts are longs, read as given with no unit conversion.
                transResult.setAmountTrans(intent.getLongExtra("Amount", 0L));
                transResult.setPenniesAmount(intent.getLongExtra("PenniesAmount", 0L));
                transResult.setAmountDiscount(intent.getLongExtra("Discount", 0L));
                transResult.setAmountGratuity(intent.getLongExtra("Tip", 0L));
                transResult.setAmountCashback(intent.getLongExtra("Cashback", 0L));
                transResult.setAmountSurcharge(intent.getLongExtra("SurchargeAmount", 0L));
                transResult.setSurchargeRate(intent.getFloatExtra("SurchargeRate", 0.0F));
                transResult.setCvmSigRequired(intent.getBooleanExtra("SigRequired", false));
                transResult.setCvmPinVerified(intent.getBooleanExtra("PINVerified", false));
                transResult.setTransCurrencyCode(intent.getStringExtra("Currency"));

                transResult.setTerminalId(intent.getStringExtra("Tid"));
                transResult.setMerchantId(intent.getStringExtra("Mid"));
                transResult.setSoftwareVersion(intent.getStringExtra("Version"));
                transResult.setMerchantReference(intent.getStringExtra("merchantReference"));

                // Receipt number and Stan are ints; Stan is turned into text, so a missing Stan
                // becomes "0".
                transResult.setReceiptNumber(intent.getIntExtra("ReceiptNumber", 0));
                transResult.setRetrievalReferenceNumber(intent.getStringExtra("RRN"));
                transResult.setPaymentId(intent.getStringExtra("PaymentId"));
                transResult.setShortPaymentId(intent.getStringExtra("ShortPaymentId"));
                transResult.setFingerPrint(intent.getStringExtra("FingerPrint"));
                transResult.setResponseCode(intent.getStringExtra("ResponseCode"));
                transResult.setStan(String.valueOf(intent.getIntExtra("Stan", 0)));
                transResult.setAuthorisationCode(intent.getStringExtra("AuthCode"));
                transResult.setMerchantTokenId(intent.getStringExtra("MerchantTokenId"));

                transResult.setCardPan(intent.getStringExtra("PAN"));
                transResult.setCardExpiryDate(intent.getStringExtra("ExpiryDate"));
                transResult.setCardStartDate(intent.getStringExtra("StartDate"));
                transResult.setCardScheme(intent.getStringExtra("Scheme"));
                // The PAN sequence number is zero-padded to three digits with Locale.US, so 1
                // becomes "001" and a missing value "000".
                transResult.setCardPanSequenceNumber(String.format(Locale.US, "%03d", intent.getIntExtra("PSN", 0)));
                transResult.setCardType(intent.getStringExtra("CardType"));

                transResult.setEmvAid(intent.getStringExtra("AID"));
                transResult.setEmvTsi(intent.getStringExtra("TSI"));
                transResult.setEmvTvr(intent.getStringExtra("TVR"));
                transResult.setEmvCardholderName(intent.getStringExtra("CardHolder"));
                // Cryptogram and, further down, digital signature are copied as raw byte arrays
                // and may be null.
                transResult.setEmvCryptogram(intent.getByteArrayExtra("Cryptogram"));
                transResult.setEmvCryptogramType(intent.getStringExtra("CryptogramType"));

                transResult.setErrorText(intent.getStringExtra("ErrorText"));
                transResult.setErrorCode(intent.getStringExtra("ErrorCode"));

                // Receipts arrive as one newline-separated string and are stored as an array of
                // lines. A missing or empty receipt leaves that field unset instead of holding an
                // empty array.
                String cardholderReceipt = intent.getStringExtra("CardholderReceipt");
                String merchantReceipt = intent.getStringExtra("MerchantReceipt");

                if (!isNullOrEmpty(cardholderReceipt)) {
                    transResult.setCardholderReceipt(cardholderReceipt.split("\n"));
                }
                if (!isNullOrEmpty(merchantReceipt)) {
                    transResult.setMerchantReceipt(merchantReceipt.split("\n"));
                }

                // Optional extras in this section are set only when non-empty, so otherwise the
                // wrapper's own default stays in place.
                String cardTypeExtra = intent.getStringExtra("CardTypeExtra");
                if (!isNullOrEmpty(cardTypeExtra)) {
                    transResult.setCardTypeExtra(cardTypeExtra);
                }

                String cardToken = intent.getStringExtra("CardToken");
                if (!isNullOrEmpty(cardToken)) {
                    transResult.setCardToken(cardToken);
                }

                String merchantName = intent.getStringExtra("MerchantName");
                if (!isNullOrEmpty(merchantName)) {
                    transResult.setMerchantName(merchantName);
                }

                // The location is set only when both lines are present; if either is missing or
                // empty, neither is stored.
                String merchantLoc1 = intent.getStringExtra("MerchantLoc1");
                String merchantLoc2 = intent.getStringExtra("MerchantLoc2");
                String merchantLocation[] = {merchantLoc1, merchantLoc2};
                if (!isNullOrEmpty(merchantLoc1) && !isNullOrEmpty(merchantLoc2)) {
                    transResult.setMerchantLocation(merchantLocation);
                }

                // Sets the date and time again from the same extra, this time only when it is
                // non-empty.
                String transDateTime = intent.getStringExtra("TransDateTime");
                if (!isNullOrEmpty(transDateTime)) {
                    transResult.setTransDateTime(transDateTime);
                }

                String l4PTokenId = intent.getStringExtra("L4PTokenId");
                if (!isNullOrEmpty(l4PTokenId)) {
                    transResult.setL4PTokenId(l4PTokenId);
                }

                String messageNo = intent.getStringExtra("messageNo");
                if (!isNullOrEmpty(messageNo)) {
                    transResult.setMessageNo(messageNo);
                }

                // Set unconditionally, even when the extra is absent and the value is null.
                transResult.setDigitalSignature(intent.getByteArrayExtra("digitalSignature"));

                String cardDataEntryModeCode = intent.getStringExtra("cardDataEntryModeCode");
                if (!isNullOrEmpty(cardDataEntryModeCode)) {
                    transResult.setCardDataEntryModeCode(cardDataEntryModeCode);
                }

                String cvmCode = intent.getStringExtra("cvmCode");
                if (!isNullOrEmpty(cvmCode)) {
                    transResult.setCvmCode(cvmCode);
                }

                String authorizationTypeCode = intent.getStringExtra("authorizationTypeCode");
                if (!isNullOrEmpty(authorizationTypeCode)) {
                    transResult.setAuthorizationTypeCode(authorizationTypeCode);
                }

                String externalMerchantId = intent.getStringExtra("externalMerchantId");
                if (!isNullOrEmpty(externalMerchantId)) {
                    transResult.setExternalMerchantId(externalMerchantId);
                }

                String selectedAcquirerId = intent.getStringExtra("selectedAcquirerId");
                if (!isNullOrEmpty(selectedAcquirerId)) {
                    transResult.setSelectedAcquirerId(selectedAcquirerId);
                }
            }

            // Logs "Declined" whenever the approved flag is false. That includes results without a
            // response, where approval was never read.
            Log.i(TAG, transResult.getTransType() + "(" + transResult.getAmountTrans() + ") "
                    + ("Result: " + (transResult.isTransApproved() ? "Approved" : "Declined") + " RRN:" +
                    transResult.getRetrievalReferenceNumber() + " receipt number:" + transResult.getReceiptNumber() + " discount:" + transResult.getAmountDiscount()));

            return transResult;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike isValidString, whitespace such as " " counts as non-empty here.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * unpackReport
     *
     * @param context - the app context
     * @param intent  - the intent received
     * @return -- a PositiveReportResult object.
     */
    public static PositiveReportResult unpackReport(Context context, Intent intent) {
        // sanity check
        if (null != intent) {
            // Report Intents are not checked for action or originating package; any non-null
            // intent yields a result.
            PositiveReportResult reportResult = new PositiveReportResult();
            reportResult.setReportResponse(intent.getBooleanExtra("TransResponse", false));

            String resultTypeStr = intent.getStringExtra("ResultType");
            reportResult.setResultType(resultTypeStr);

            reportResult.setReportType(intent.getStringExtra("ReportType"));
            // Counts and amounts default to 0 when the extra is missing.
            reportResult.setSaleCount(intent.getLongExtra("SaleCount", 0L));
            reportResult.setSaleAmount(intent.getLongExtra("SaleAmount", 0L));
            reportResult.setRefundCount(intent.getLongExtra("RefundCount", 0L));
            reportResult.setRefundAmount(intent.getLongExtra("RefundAmount", 0L));
            reportResult.setCompletionCount(intent.getLongExtra("CompletionCount", 0L));
            reportResult.setCompletionAmount(intent.getLongExtra("CompletionAmount", 0L));
            reportResult.setCashbackAmount(intent.getLongExtra("CashbackAmount", 0L));
            reportResult.setCashbackCount(intent.getLongExtra("CashbackCount", 0L));
            reportResult.setGratuityAmount(intent.getLongExtra("GratuityAmount", 0L));
            reportResult.setGratuityCount(intent.getLongExtra("GratuityCount", 0L));
            reportResult.setPenniesAmount(intent.getLongExtra("PenniesAmount", 0L));
            reportResult.setPenniesCount(intent.getLongExtra("PenniesCount", 0L));
            // Totals stay a single string, unlike the receipt, which is split into lines.
            reportResult.setReportTotals(intent.getStringExtra("ReportTotals"));
            reportResult.setSurchargeCount(intent.getLongExtra("SurchargeCount", 0L));
            reportResult.setSurchargeAmount(intent.getLongExtra("SurchargeAmount", 0L));

            // The whole formatted receipt is logged before it is split.
            String reportReceipt = intent.getStringExtra("ReportReceipt");
            Log.i(TAG, "Formatted Receipt:" + reportReceipt);
            // Split on newlines into one array entry per line; an empty receipt leaves the field
            // unset.
            if (!isNullOrEmpty(reportReceipt)) {
                reportResult.setReceipt(reportReceipt.split("\n"));
            }

            // APACS specific
            reportResult.setApacsReport(intent.getBooleanExtra("IsApacsReport", false));
            // The reconciliation figures are read only for APACS reports, each from its own JSON
            // extra.
            if (reportResult.isApacsReport()) {
                // One Gson instance parses both previous and current figures into
                // PositiveApacsReport objects.
                Gson gson = new Gson();
                if (intent.hasExtra("PreviousReconciliationFigures")) {
                    String sJson = intent.getStringExtra("PreviousReconciliationFigures");
                    // Gson returns null for a null or empty JSON string, and the null check keeps
                    // such a value from being stored.
                    PositiveApacsReport prevApacsReport = gson.fromJson(sJson, PositiveApacsReport.class);
                    if (null != prevApacsReport) {
                        reportResult.setPreviousReconciliationFigures(prevApacsReport);
                    }
                }
                if (intent.hasExtra("CurrentReconciliationFigures")) {
                    String sJson = intent.getStringExtra("CurrentReconciliationFigures");
                    PositiveApacsReport currentApacsReport = gson.fromJson(sJson, PositiveApacsReport.class);
                    if (null != currentApacsReport) {
                        reportResult.setCurrentReconciliationFigures(currentApacsReport);
                    }
                }
            }

            // The result is returned even when the Intent carried no report extras at all; every
            // field then holds its default.
            return reportResult;
        }
        // Only a null intent yields null here.
        return null;
    }

    /**
     * executeReport - runs an X, Z or History report
     *
     * @param type       the TRANSACTION_TYPE
     * @param configMap- - the configuration settings
     * @return - error code.
     */
    public static PositiveError executeReport(Context context, TRANSACTION_TYPE type, HashMap<CONFIG_TYPE, String> configMap) {
        // The report kind comes from three boolean flags instead of the type argument.
        IMessages.ReportType reportType;
        PositiveEvent.EventType eventType;

        // The flags are tested in order X, Z, History, and the first "true" wins. With both
        // CT_XREPORT and CT_ZREPORT set to "true", an X report is run. With none set, the call
        // returns INVALID_ARG.
        if (getBooleanString(configMap.get(CONFIG_TYPE.CT_XREPORT), false)) {
            reportType = IMessages.ReportType.XReport;
            eventType = PositiveEvent.EventType.X_REPORT;
        } else if (getBooleanString(configMap.get(CONFIG_TYPE.CT_ZREPORT), false)) {
            reportType = IMessages.ReportType.ZReport;
            eventType = PositiveEvent.EventType.Z_REPORT;
        } else if (getBooleanString(configMap.get(CONFIG_TYPE.CT_HISTORYREPORT), false)) {
            eventType = PositiveEvent.EventType.HISTORY_REPORT;
            reportType = IMessages.ReportType.HistoryReport;
        } else {
            return PositiveError.INVALID_ARG;
        }

        // The context is used here without a null check, unlike most request methods.
        PositiveTransEvent event = new PositiveTransEvent(eventType);
        event.setOriginatingAppName(context.getApplicationInfo().packageName);
        // The type's service name is still sent as the trans type, independent of the report kind.
        event.setTransType(type.shortName);
        // The report kind's enum name, for example "ZReport", goes in the reference field.
        event.setReference(reportType.name());
        event.setDisablePrinting(getBooleanString(configMap.get(CONFIG_TYPE.CT_DISABLEPRINTING), false));

        boolean isAmex = getBooleanString(configMap.get(CONFIG_TYPE.CT_IS_AMEX), false);
        // Language and preauth code are passed as null; the Amex flag defaults to false.
        Messages.getInstance().sendTransactionRequest(context, event, null, null, isAmex);

        return PositiveError.NO_ERROR;
    }

    /**
     * Returns data unchanged, surrounding whitespace included. Only the validity test trims, so "
     * abc " comes back with its spaces.
     */
    private static String getString(String data, String def) {
        if (isValidString(data)) {
            return data;
        }
        return def;
    }

    /**
     * Returns def when data is blank or not an int. " 5" passes isValidString but Integer.valueOf
     * does not trim, so it also gives def.
     */
    private static int getIntString(String data, int def) {
        if (isValidString(data)) {
            try {
                // Overflow and malformed text both throw NumberFormatException, which the catch
                // turns into def.
                return Integer.valueOf(data);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    /**
     * The long counterpart of getIntString, with the same blank, untrimmed and overflow handling.
     */
    private static long getLongString(String data, long def) {
        if (isValidString(data)) {
            try {
                return Long.valueOf(data);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Only "true", ignoring case, returns true. Any other text returns def, so a def of true could
     * not be overridden by "false"; every caller here passes false.
     */
    private static boolean getBooleanString(String data, boolean def) {
        if (isValidString(data) && (data.compareToIgnoreCase("TRUE") == 0)) {
            return true;
        }
        return def;
    }

    /**
     * Treats null, empty and whitespace-only strings as absent. Every typed getter above checks
     * this first.
     */
    private static boolean isValidString(String data) {
        return (data != null && !data.trim().isEmpty());
    }

    /**
     * Starts reading a card without a sale. The request carries only the package, an amount, a
     * cancel time and a language.
     */
    public static PositiveError executeCardAcquisition(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        Log.i(TAG, "executeCardAcquisition");
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        // Unlike executeTransaction, a missing or invalid amount is not rejected but defaults to
        // 500.
        long amount = getLongString(configMap.get(CONFIG_TYPE.CT_AMOUNT), 500L);
        String language = getString(configMap.get(CONFIG_TYPE.CT_LANGUAGE), "en_GB");
        // The cancel time defaults to 0 and is set as given. There is no switch to a cancel event
        // here.
        int cancelledTimeout = getIntString(configMap.get(CONFIG_TYPE.CT_CANCELLED_TIMEOUT), 0);

        // This overload takes the package name and an amount; the query and cancel methods below
        // use other overloads.
        PositiveCardAcquisitionEvent event = new PositiveCardAcquisitionEvent(context.getApplicationInfo().packageName, amount);

        event.setCancelTime(cancelledTimeout);
        // The language defaults to "en_GB" and travels beside the event, not on it.
        Messages.getInstance().sendCardAcquisitionRequest(context, event, language);
        return PositiveError.NO_ERROR;
    }

    /**
     * The UTI is checked before the context and read raw, so a whitespace-only UTI is accepted.
     */
    public static PositiveError queryCardAcquisition(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        Log.i(TAG, "queryCardAcquisition");
        String UTI = configMap.get(CONFIG_TYPE.CT_UTI);
        if (UTI == null || UTI.isEmpty()) {
            return PositiveError.INVALID_ARG;
        }
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        // This overload takes the package name and the UTI.
        PositiveCardAcquisitionEvent event = new PositiveCardAcquisitionEvent(
                context.getApplicationInfo().packageName, UTI);

        Messages.getInstance().sendCardAcquisitionRequest(context, event);
        return PositiveError.NO_ERROR;
    }

    /**
     * Builds the event from the package name alone, so no settings are needed.
     */
    public static PositiveError cancelCardAcquisition(Context context) {
        Log.i(TAG, "cancelCardAcquisition");
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        PositiveCardAcquisitionEvent event = new PositiveCardAcquisitionEvent(context.getApplicationInfo().packageName);
        Messages.getInstance().sendCardAcquisitionRequest(context, event);
        return PositiveError.NO_ERROR;
    }

    /**
     * The only check is the action; the ack's originating package is not compared, unlike
     * unpackCardAcquisitionResult.
     */
    public static PositiveCardAcquisitionAck unpackCardAcquisitionAck(Context context, Intent intent) {
        Log.i(TAG, "unpackCardAcquisitionAck");
        try {
            // Other actions return null; a null intent throws and is caught below.
            if (!"com.brivaro.CARD_ACQUISITION_ACK".equals(intent.getAction())){
                return null; // not an ack
            }

            PositiveCardAcquisitionAck ack = new PositiveCardAcquisitionAck();
            ack.setUti(intent.getStringExtra("UTI"));
            // A missing amount becomes 0.
            ack.setAmount(intent.getLongExtra("Amount", 0L));
            return ack;
        } catch (Exception e) {
            return null;
        }
    }

    // Card Acquisition

    public static PositiveCardAcquisitionResult unpackCardAcquisitionResult(Context context, Intent intent) {
        // No action is checked; only the originating package in the echoed event decides whether
        // the Intent is accepted.
        Log.i(TAG, "unpackCardAcquisitionResult");
        PositiveCardAcquisitionResult cardAcquisitionResult;

        try {
            // A missing "ServiceEvent" parcelable makes the next line throw, which the catch turns
            // into null.
            PositiveCardAcquisitionEvent event = intent.getExtras().getParcelable("ServiceEvent");
            String originatingAppName = event.getOriginatingAppName();
            // Results meant for another package are dropped, as in unpackResult.
            if (originatingAppName == null || !originatingAppName.equals(context.getApplicationInfo().packageName)){
                return null;
            }
            cardAcquisitionResult = new PositiveCardAcquisitionResult();
            // The remaining fields are read only when CardAcquisitionDetails is true; otherwise
            // only this flag is set.
            cardAcquisitionResult.setCardAcquisitionDetails(intent.getBooleanExtra("CardAcquisitionDetails", false));

            // Missing string extras inside this block are stored as null.
            if (cardAcquisitionResult.isCardAcquisitionDetails()) {
                cardAcquisitionResult.setUTI(intent.getStringExtra("UTI"));

                cardAcquisitionResult.setTerminalId(intent.getStringExtra("Tid"));
                cardAcquisitionResult.setSoftwareVersion(intent.getStringExtra("Version"));

                cardAcquisitionResult.setCardPan(intent.getStringExtra("PAN"));
                cardAcquisitionResult.setCardExpiryDate(intent.getStringExtra("ExpiryDate"));
                cardAcquisitionResult.setCardScheme(intent.getStringExtra("Scheme"));
                cardAcquisitionResult.setCardType(intent.getStringExtra("CardType"));

                cardAcquisitionResult.setCardToken(intent.getStringExtra("CardToken"));

                cardAcquisitionResult.setErrorText(intent.getStringExtra("ErrorText"));
                cardAcquisitionResult.setErrorCode(intent.getStringExtra("ErrorCode"));

                Log.i(TAG, "Scheme:"
                        + cardAcquisitionResult.getCardScheme() + " Type:" + cardAcquisitionResult.getCardType());
            }
        } catch (Exception e) {
            // Logs the exception message, then returns null for any failure.
            Log.e(TAG, e.getMessage());
            return null;
        }
        return cardAcquisitionResult;
    }

    /**
     * Both the context and a non-empty map are required before any setting is read.
     */
    public static PositiveError executeReprint(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        if (configMap == null || configMap.isEmpty()) {
            Log.i(TAG, "No args");
            return PositiveError.INVALID_ARG;
        }

        // Blank settings become null, which the isNullOrEmpty checks below reject.
        String UTI = getString(configMap.get(CONFIG_TYPE.CT_UTI), null);
        String receiptCopyType = getString(configMap.get(CONFIG_TYPE.CT_RECEIPTCOPY), null);

        // The copy type must be "merchant" or "cardholder" in any case. The short-circuit order
        // keeps equalsIgnoreCase from running on null. "Merchant" is accepted and passed on as
        // written, while "customer" returns INVALID_ARG.
        if (isNullOrEmpty(UTI) || isNullOrEmpty(receiptCopyType) ||
                (!receiptCopyType.equalsIgnoreCase("merchant") && !receiptCopyType.equalsIgnoreCase("cardholder"))) {
            Log.i(TAG, "Wrong args");
            return PositiveError.INVALID_ARG;
        }

        String originatingApp = context.getApplicationInfo().packageName;
        // The reprint goes out with the caller's package name so the ack can be matched back to
        // it.
        Messages.getInstance().sendReprintRequest(context, originatingApp, UTI, receiptCopyType);
        return PositiveError.NO_ERROR;
    }

    /**
     * Accepts only reprint acks whose OriginatingApp extra equals the caller's package name;
     * everything else returns null.
     */
    public static PositiveReprintAck unpackReprintAck(Context context, Intent intent) {
        try {
            if (!"com.brivaro.REPRINT_ACK".equals(intent.getAction())){
                return null; // not an ack
            }
            // The package name here is a plain string extra, not an echoed event as in
            // unpackResult.
            String originatingApp = intent.getStringExtra("OriginatingApp");
            if (originatingApp == null || !originatingApp.equals(context.getApplicationInfo().packageName)) {
                return null;
            }

            PositiveReprintAck ack = new PositiveReprintAck();
            // These extras use the key "Uti", not "UTI" as the transaction results do.
            ack.setUti(intent.getStringExtra("Uti"));
            ack.setResultType(intent.getStringExtra("ReceiverResultType"));
            ack.setResultError(intent.getStringExtra("ReceiverResultError"));
            return ack;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Requests the stored statuses for one UTI. The context, a non-empty map and a non-blank UTI
     * are all required.
     */
    public static PositiveError queryStatusFromDb(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        Log.i(TAG, "queryStatusFromDb");
        if (context == null) {
            Log.i(TAG, "Invalid context");
            return PositiveError.INVALID_ARG;
        }
        if (configMap == null || configMap.isEmpty()) {
            Log.i(TAG, "No args");
            return PositiveError.INVALID_ARG;
        }

        // A blank UTI becomes null and is rejected below.
        String UTI = getString(configMap.get(CONFIG_TYPE.CT_UTI), null);
        if (isNullOrEmpty(UTI)) {
            Log.i(TAG, "Wrong args");
            return PositiveError.INVALID_ARG;
        }
        String originatingApp = context.getApplicationInfo().packageName;
        // The reply comes back as an Intent for unpackStatusFromDb.
        Messages.getInstance().sendStatusFromDbRequest(context, originatingApp, UTI);
        return PositiveError.NO_ERROR;
    }

    /**
     * Mirrors unpackReprintAck: it checks the action, then the OriginatingApp extra, and returns
     * null on any mismatch or exception.
     */
    public static PositiveStatusFromDbResult unpackStatusFromDb(Context context, Intent intent) {
        Log.i(TAG, "unpackStatusFromDb");
        try {
            // Other actions return null; a null intent throws and is caught below.
            if (!"com.brivaro.STATUS_FROM_DB_RESULT".equals(intent.getAction())){
                return null; // not a status result
            }
            String originatingApp = intent.getStringExtra("OriginatingApp");
            if (originatingApp == null || !originatingApp.equals(context.getApplicationInfo().packageName)) {
                return null;
            }

            PositiveStatusFromDbResult result = new PositiveStatusFromDbResult();
            result.setUti(intent.getStringExtra("Uti"));
            // Statuses are kept as one raw string with no parsing.
            result.setStatuses(intent.getStringExtra("Statuses"));
            result.setResultType(intent.getStringExtra("ReceiverResultType"));
            result.setResultError(intent.getStringExtra("ReceiverResultError"));

            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Works like queryTransaction with no settings, using QUERY_LAST_TRANSCATION_UTI as the UTI.
     * The context is used without a null check.
     */
    public static PositiveError queryLastTransaction(Context context) {
        PositiveTransEvent event = new PositiveTransEvent(PositiveEvent.EventType.QUERY_TRANS);
        event.setOriginatingAppName(context.getApplicationInfo().packageName);
        // This fixed value goes where a real UTI would, so the answer arrives through the same
        // result path as any transaction query.
        event.setUti(QUERY_LAST_TRANSCATION_UTI);
        Messages.getInstance().sendTransactionRequest(context, event);
        return PositiveError.NO_ERROR;
    }

    /**
     * Sends a CYCLE_KEYS event carrying only the originating package and the print flag.
     */
    public static PositiveError cycleKeys(Context context, HashMap<CONFIG_TYPE, String> configMap) {
        PositiveEvent.EventType eventType = PositiveEvent.EventType.CYCLE_KEYS;
        PositiveTransEvent event = new PositiveTransEvent(eventType);
        event.setOriginatingAppName(context.getApplicationInfo().packageName);
        // A null map is allowed here and leaves printing enabled; the flag is true only when
        // CT_DISABLEPRINTING is "true".
        event.setDisablePrinting(configMap != null ? getBooleanString(configMap.get(CONFIG_TYPE.CT_DISABLEPRINTING), false) : false);
        Messages.getInstance().sendTransactionRequest(context, event);
        return PositiveError.NO_ERROR;
    }

}
