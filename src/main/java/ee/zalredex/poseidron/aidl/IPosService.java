/*
 * Declares the binder contract between a client app and a payment-terminal service: a set of
 * operations that each carry a Bundle, plus the key names and integer codes that give meaning to
 * the values inside those Bundles. A client calls through Stub.asInterface, which returns either
 * the service object itself (same process) or a Proxy that writes each call into a Parcel and
 * sends it with a numbered transaction code. Stub.onTransact on the service side reads the same
 * layout back, calls the implementation, and writes any reply. Long-running operations are sent
 * one-way with an ITransactionListener, and results come back through that listener, while queries
 * and cancels block until the service returns a Bundle. Both sides must agree on DESCRIPTOR, on
 * the transaction numbers and on the null-marker framing in _Parcel, so a change to any of these
 * must reach both processes at once.
 */
package ee.zalredex.poseidron.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface holds three things: the integer code sets, the Bundle key strings, and the remote
 * methods. Nested classes provide the service-side base (Stub), the client-side sender (Proxy),
 * the parcel framing helpers (_Parcel) and a do-nothing implementation (Default). The constants
 * are implicitly public static final, so implementations and callers can use them without a
 * prefix.
 */
public interface IPosService extends IInterface {
    /**
     * Each code group sits in its own block of sixteen values, and the groups do not overlap:
     * 16–19, 32–40, 48–54, 64–68, 80–85 and 96–100. A bare int therefore names its group as well
     * as its member. For example, 65 can only be CARD_ENTRY_CHIP, because 64–79 holds nothing
     * else. A new code must stay inside its group's block to keep this true.
     */
    int LOG_DEBUG = 16; int LOG_INFO = 17; int LOG_WARNING = 18; int LOG_ERROR = 19;

    /**
     * Transaction types run without gaps from 32 (SALE) to 40 (PRE_AUTH_COMPLETED), nine values in
     * all. A check such as "value between TRANS_TYPE_SALE and TRANS_TYPE_PRE_AUTH_COMPLETED"
     * covers exactly this set, so any new type added past 40 would also widen such a range test.
     */
    int TRANS_TYPE_SALE = 32; int TRANS_TYPE_CASH = 33; int TRANS_TYPE_CASHBACK = 34;
    int TRANS_TYPE_EXTRA = 35; int TRANS_TYPE_REFUND = 36; int TRANS_TYPE_REVERSAL = 37;
    int TRANS_TYPE_PRE_AUTH = 38; int TRANS_TYPE_PARTIAL_PRE_AUTH = 39;
    int TRANS_TYPE_PRE_AUTH_COMPLETED = 40;

    /**
     * Card entry codes 64–68, with CARD_ENTRY_UNKNOWN at the bottom of the block.
     */
    int CARD_ENTRY_UNKNOWN = 64; int CARD_ENTRY_CHIP = 65; int CARD_ENTRY_CLESS = 66;
    int CARD_ENTRY_MAG = 67; int CARD_ENTRY_MANUAL = 68;

    /**
     * Result type codes 80–85. Six kinds of outcome share this one set of numbers.
     */
    int RESULT_TYPE_TRANSACTION = 80; int RESULT_TYPE_READ_BANK_CARD = 81;
    int RESULT_TYPE_READ_CUSTOMER_CARD = 82; int RESULT_TYPE_READ_EST_ID_CARD = 83;
    int RESULT_TYPE_READ_ULTRALIGHT_MIFARE_CARD = 84;
    int RESULT_TYPE_CALCULATE_PIN_BLOCK = 85;

    /**
     * CVM method codes 96–100, the highest block.
     */
    int CVM_METHOD_NOCVM = 96; int CVM_METHOD_OFFLINEPIN = 97; int CVM_METHOD_ONLINEPIN = 98;
    int CVM_METHOD_SIGNATURE = 99; int CVM_METHOD_CDV = 100;

    /**
     * Transaction status codes 48–54. They are declared after the CVM codes but are numerically
     * lower, so declaration order is not numeric order across groups.
     */
    int TRANS_STATUS_INCOMPLETE = 48; int TRANS_STATUS_AUTH_OFFLINE = 49;
    int TRANS_STATUS_AUTH_ONLINE = 50; int TRANS_STATUS_CANCELED = 51;
    int TRANS_STATUS_REFUNDED = 52; int TRANS_STATUS_REVERSED = 53;
    int TRANS_STATUS_PENDING_ONLINE = 54;

    /**
     * Every key constant from here down to BA_PROCESS_DATA, except S_EMVTAG_PREFIX, holds a string
     * equal to its own field name. A key found in a Bundle's keySet can therefore be matched to
     * its constant by name alone. The string value, not the Java field name, is what travels
     * between processes. Renaming a field is harmless, but changing its value stops the peer from
     * finding the entry.
     */
    String SA_LOG_ARGUMENTS = "SA_LOG_ARGUMENTS"; String SA_IP_ADDRESSES = "SA_IP_ADDRESSES";
    String SA_ERROR_LIST = "SA_ERROR_LIST"; String SA_WARNING_LIST = "SA_WARNING_LIST";

    /**
     * Keys with the S_ name prefix. Like the other keys, they are only names. The Bundle getter
     * and putter chosen by each side decide the stored type, and a mismatch there yields a default
     * value or null on read rather than a compile error.
     */
    String S_LOG_TAG = "S_LOG_TAG"; String S_LOG_MESSAGE = "S_LOG_MESSAGE";
    String S_APP_VERSION = "S_APP_VERSION"; String S_API_CLIENT_ID = "S_API_CLIENT_ID";
    String S_ECR_NAME = "S_ECR_NAME"; String S_ECR_VERSION = "S_ECR_VERSION";
    String S_NDEF_PAYLOAD = "S_NDEF_PAYLOAD"; String S_TRANS_NAME = "S_TRANS_NAME";
    String S_CURRENCY_NAME = "S_CURRENCY_NAME"; String S_PAYDESK = "S_PAYDESK";
    String S_CARD_PAN = "S_CARD_PAN"; String S_CARD_EXP_DATE = "S_CARD_EXP_DATE";
    String S_CARD_NAME = "S_CARD_NAME"; String S_PIN_BLOCK = "S_PIN_BLOCK";
    String S_PIN_KSN = "S_PIN_KSN"; String S_APPROVAL_CODE = "S_APPROVAL_CODE";
    String S_DOC_NUMBER = "S_DOC_NUMBER"; String S_RECEIPT = "S_RECEIPT";
    String S_RECEIPT_CUSTOMER = "S_RECEIPT_CUSTOMER"; String S_RECEIPT_MERCHANT = "S_RECEIPT_MERCHANT";
    String S_MESSAGE = "S_MESSAGE"; String S_MESSAGE_CUSTOMER = "S_MESSAGE_CUSTOMER";
    String S_ID_CODE = "S_ID_CODE"; String S_FIRST_NAME = "S_FIRST_NAME";
    String S_SURNAME = "S_SURNAME"; String S_COUNTRY_CODE = "S_COUNTRY_CODE";
    String S_TRACK2 = "S_TRACK2"; String S_HOST_NAME = "S_HOST_NAME";
    String S_TERMINAL_ID = "S_TERMINAL_ID"; String S_LAST_TMS_CALL_DATE = "S_LAST_TMS_CALL_DATE";
    String S_TERMINAL_MODEL_NAME = "S_TERMINAL_MODEL_NAME"; String S_SERIAL_NUMBER = "S_SERIAL_NUMBER";
    String S_APP_STATE = "S_APP_STATE"; String S_MERCHANT_ID = "S_MERCHANT_ID";
    String S_MERCHANT_NAME = "S_MERCHANT_NAME"; String S_MERCHANT_ADDRESS = "S_MERCHANT_ADDRESS";
    String S_MERCHANT_REG_NO = "S_MERCHANT_REG_NO"; String S_PASSWORD = "S_PASSWORD";
    String S_INTERNAL_UI_THEME = "S_INTERNAL_UI_THEME";
    String S_REFERENCE_ID = "S_REFERENCE_ID"; String S_LANGUAGE = "S_LANGUAGE";
    String S_PRINT_TEXT = "S_PRINT_TEXT"; String S_PRINT_HEADER = "S_PRINT_HEADER";
    String S_PRINT_FOOTER = "S_PRINT_FOOTER";
    String S_PROCESS_MESSAGE = "S_PROCESS_MESSAGE";
    String S_DATE_IN = "S_DATE_IN";
    String S_CUSTOMER_LANGUAGE = "S_CUSTOMER_LANGUAGE";
    String S_ORIGINAL_REFERENCE_ID = "S_ORIGINAL_REFERENCE_ID";
    String S_CANT_START_TRANS_REASON = "S_CANT_START_TRANS_REASON"; String S_EMV_AID = "S_EMV_AID";
    String S_EMV_TVR = "S_EMV_TVR"; String S_EMV_CID = "S_EMV_CID";
    String S_EMV_CVMR = "S_EMV_CVMR"; String S_EMV_APP_NAME = "S_EMV_APP_NAME";
    /**
     * Unlike its neighbours, this value is not its own field name. It is the name without "PREFIX"
     * and ends in an underscore, so on its own it does not match any other key declared here.
     */
    String S_EMVTAG_PREFIX = "S_EMVTAG_";

    /**
     * Keys with the L_ name prefix, following the same value-equals-name rule as the blocks above.
     */
    String L_AMOUNT = "L_AMOUNT"; String L_AMOUNT_TOTAL = "L_AMOUNT_TOTAL";
    String L_AMOUNT_CASH = "L_AMOUNT_CASH"; String L_AMOUNT_EXTRA = "L_AMOUNT_EXTRA";
    String L_TRANS_ID = "L_TRANS_ID"; String L_MIN_ID = "L_MIN_ID";
    String L_MAX_CASH_BACK_AMT = "L_MAX_CASH_BACK_AMT";
    String L_MIN_CASH_BACK_PURCHASE_AMT = "L_MIN_CASH_BACK_PURCHASE_AMT";
    String L_TRANS_SEND_REPORT_ID = "L_TRANS_SEND_REPORT_ID";

    /**
     * Keys with the I_ name prefix. Several of them pair with the code groups at the top; for
     * example, I_TRANS_TYPE and I_CARD_ENTRY take their names from the TRANS_TYPE_ and CARD_ENTRY_
     * sets.
     */
    String I_API_VERSION = "I_API_VERSION"; String I_HOST_RESULT_CODE = "I_HOST_RESULT_CODE";
    String I_STAN = "I_STAN"; String I_LOG_LEVEL = "I_LOG_LEVEL";
    String I_RESULT_CODE = "I_RESULT_CODE"; String I_RESULT_TYPE = "I_RESULT_TYPE";
    String I_CARD_ENTRY = "I_CARD_ENTRY"; String I_TRANS_TYPE = "I_TRANS_TYPE";
    String I_TRANS_STATUS_ID = "I_TRANS_STATUS_ID"; String I_CURRENCY_CODE = "I_CURRENCY_CODE";
    String I_CASH_BACK_QUOTIENT = "I_CASH_BACK_QUOTIENT"; String I_ORIGINAL_STAN = "I_ORIGINAL_STAN";
    String I_PRINTER_STATUS_CODE = "I_PRINTER_STATUS_CODE";
    String I_PRINTER_CHARS_PER_LINE = "I_PRINTER_CHARS_PER_LINE";
    String I_TRANS_SEND_COUNT = "I_TRANS_SEND_COUNT"; String I_PAGE_NR = "I_PAGE_NR";
    String I_PAGE_LIMIT = "I_PAGE_LIMIT";
    String I_PRE_AUTH_COUNT = "I_PRE_AUTH_COUNT"; String I_TRANS_COUNT = "I_TRANS_COUNT";
    String I_CARD_READ_TIMEOUT_MILLIS = "I_CARD_READ_TIMEOUT_MILLIS";
    String I_EMV_CVM_METHOD = "I_EMV_CVM_METHOD";
    String I_CANT_START_TRANS_REASON_CODE = "I_CANT_START_TRANS_REASON_CODE";

    /**
     * Keys with the B_ name prefix. They follow the same value-equals-name rule, so each one is
     * also only a Bundle entry name.
     */
    String B_PRINT_RECEIPT = "B_PRINT_RECEIPT"; String B_REVERSAL_OF_ORIGINAL = "B_REVERSAL_OF_ORIGINAL";
    String B_ONLY_SUCCESSFUL = "B_ONLY_SUCCESSFUL"; String B_ALLOW_PRE_AUTH_TXN = "B_ALLOW_PRE_AUTH_TXN";
    String B_ALLOW_PARTIAL_AUTH_TXN = "B_ALLOW_PARTIAL_AUTH_TXN";
    String B_ALLOW_CASHBACK_TXN = "B_ALLOW_CASHBACK_TXN";
    String B_ALLOW_SALE_TXN = "B_ALLOW_SALE_TXN"; String B_ALLOW_REFUND_TXN = "B_ALLOW_REFUND_TXN";
    String B_ALLOW_CASH_TXN = "B_ALLOW_CASH_TXN"; String B_CAN_START_TRANS = "B_CAN_START_TRANS";
    String B_CUSTOMER_CALLED = "B_CUSTOMER_CALLED"; String B_CUSTOMER_EMAILED = "B_CUSTOMER_EMAILED";
    String B_CUSTOMER_RECEIPT = "B_CUSTOMER_RECEIPT"; String B_IS_ONLINE_TRANS = "B_IS_ONLINE_TRANS";
    String B_ENABLE_ULTRALIGHT_MIFARE_CARD_READ = "B_ENABLE_ULTRALIGHT_MIFARE_CARD_READ";
    String B_ENABLE_EST_ID_CARD_READ = "B_ENABLE_EST_ID_CARD_READ";
    String B_ENABLE_CUSTOMER_CARD_READ = "B_ENABLE_CUSTOMER_CARD_READ";
    String B_ENABLE_VISUALLY_IMPAIRED_PIN = "B_ENABLE_VISUALLY_IMPAIRED_PIN";
    String B_PROCESS_SUCCESS = "B_PROCESS_SUCCESS";
    String B_SILENT_MODE = "B_SILENT_MODE"; String B_ALLOW_READ_CARD = "B_ALLOW_READ_CARD";
    String B_ALLOW_MANUAL_CARD_ENTRY = "B_ALLOW_MANUAL_CARD_ENTRY";
    String B_ALLOW_TIP = "B_ALLOW_TIP"; String B_ENABLE_INVALID_CARD_READ = "B_ENABLE_INVALID_CARD_READ";
    String B_IS_MANUAL_CARD_ENTRY = "B_IS_MANUAL_CARD_ENTRY"; String B_PRINT_FORM_FEED = "B_PRINT_FORM_FEED";
    String B_IS_CARD_PRESENT = "B_IS_CARD_PRESENT";
    String B_HAS_PHYSICAL_KEYBOARD = "B_HAS_PHYSICAL_KEYBOARD";
    String B_DISABLE_STATUSBAR_EXPANSION = "B_DISABLE_STATUSBAR_EXPANSION";
    String B_DISABLE_BANK_CARD_READ = "B_DISABLE_BANK_CARD_READ";
    String B_PENDING_AUTOREVERSAL = "B_PENDING_AUTOREVERSAL";
    String B_DISABLE_FINAL_BEEP = "B_DISABLE_FINAL_BEEP";
    String B_HAS_NEXT_PAGE = "B_HAS_NEXT_PAGE";

    /**
     * The only key with the BA_ name prefix.
     */
    String BA_PROCESS_DATA = "BA_PROCESS_DATA";

    /**
     * DESCRIPTOR ties the two sides together. The Stub registers itself under it, Proxy writes it
     * as the interface token at the head of every call, and onTransact checks that token before
     * reading any arguments. A client and service that disagree on this string reject each other's
     * calls.
     */
    int VERSION = 1; String DESCRIPTOR = "ee.zalredex.poseidron.aidl.IPosService";

    /**
     * Throughout Proxy, each method returning Bundle is a blocking call that waits for the
     * service's reply. Each void method is sent one-way and returns to the caller as soon as the
     * call is queued. An exception thrown by the service therefore reaches the caller only for
     * Bundle-returning methods.
     */
    Bundle startup(Bundle bundle) throws RemoteException;
    Bundle setParameters(Bundle bundle) throws RemoteException;
    void log(Bundle bundle) throws RemoteException;
    /**
     * The call returns before any work is done. Whatever the service reports about the transaction
     * can only reach the caller through the listener, which is sent as a binder so the service can
     * call back into the caller's process.
     */
    void startTransaction(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException;
    Bundle cancelTransaction() throws RemoteException;
    Bundle startScan(Bundle bundle) throws RemoteException;
    void cancelScan() throws RemoteException;
    void startRead(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException;
    Bundle cancelRead() throws RemoteException;
    Bundle printReceipt(Bundle bundle) throws RemoteException;
    Bundle printLastReceipt() throws RemoteException;
    Bundle getTransactions(Bundle bundle) throws RemoteException;
    void reverseTransaction(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException;
    Bundle cancelReversal() throws RemoteException;
    void refundTransaction(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException;
    Bundle cancelRefund() throws RemoteException;
    Bundle loadParameters() throws RemoteException;
    Bundle sendTransactions(Bundle bundle) throws RemoteException;
    Bundle getAppInfo() throws RemoteException;
    Bundle getSendReports(Bundle bundle) throws RemoteException;
    Bundle getSendReportTransactions(Bundle bundle) throws RemoteException;
    Bundle callTMS() throws RemoteException;
    Bundle checkDailyPassword(Bundle bundle) throws RemoteException;
    Bundle completePreAuth(Bundle bundle) throws RemoteException;
    void calculatePINBlock(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException;

    /**
     * Service-side base class: an implementation extends Stub, fills in the interface methods, and
     * hands the Stub out as its binder. Incoming calls arrive in onTransact, which decodes them by
     * code and dispatches to those methods.
     */
    abstract class Stub extends android.os.Binder implements ee.zalredex.poseidron.aidl.IPosService {
        /**
         * attachInterface records this object and DESCRIPTOR on the binder. That is what lets
         * queryLocalInterface in asInterface recognise a same-process caller and hand back this
         * object directly.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }
        /**
         * Turns a raw binder into something callable. A null binder yields null. A binder living
         * in the caller's own process yields the real implementation, so calls skip parceling
         * entirely and arguments are passed by reference. Any other binder is wrapped in a new
         * Proxy, and every call then crosses processes.
         */
        public static ee.zalredex.poseidron.aidl.IPosService asInterface(android.os.IBinder obj) {
            if (obj == null) { return null; }
            // This returns non-null only when the binder was registered locally under the same
            // DESCRIPTOR. The instanceof check is also false for a null result, which sends that
            // case to the Proxy branch.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return ((iin instanceof ee.zalredex.poseidron.aidl.IPosService)
                    ? (ee.zalredex.poseidron.aidl.IPosService) iin
                    : new ee.zalredex.poseidron.aidl.IPosService.Stub.Proxy(obj));
        }
        /**
         * The Stub is itself the binder, so returning this lets it be written into a Parcel and
         * passed to other processes.
         */
        @Override public android.os.IBinder asBinder() { return this; }

        /**
         * Entry point for every incoming call, on the binder thread that received it. For one-way
         * codes the caller does not wait and passes no reply parcel, so those cases write nothing
         * back. For two-way codes the reply must start with writeNoException before the result,
         * because Proxy calls readException first.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only application-defined codes carry the interface token that Proxy writes first.
            // enforceInterface consumes it, so the argument reads below start in the right place,
            // and it throws if the token names a different interface. System codes such as
            // INTERFACE_TRANSACTION fall outside this range and are not checked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // A system query asking which interface this binder implements. The answer is
            // DESCRIPTOR, sent with no exception header and without reaching the switch.
            if (code == android.os.IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Holds the return value of the two-way cases only. One-way cases never assign it, and
            // nothing reads it after the switch.
            Bundle _result;
            switch (code) {
                // Pattern for each two-way case with an argument: read the Bundle using the same
                // null-marker framing Proxy wrote, call the implementation, write the no-exception
                // header, then write the result. If the implementation throws, control leaves
                // before writeNoException, and the reply never gets a success header.
                case TRANSACTION_startup: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = startup(_arg0);
                    reply.writeNoException();
                    // A null result is written as the single int 0, so the caller's
                    // readTypedObject sees 0 and returns null without calling Bundle.CREATOR.
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_setParameters: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = setParameters(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                // One-way case: the argument is read and log runs, but nothing is written to
                // reply, which matches Proxy sending this call with FLAG_ONEWAY and no reply
                // parcel.
                case TRANSACTION_log: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    log(_arg0);
                    break;
                }
                // The read order must mirror Proxy's write order: first the Bundle, then the
                // listener binder. readStrongBinder returns the caller's listener binder, and
                // ITransactionListener.Stub.asInterface wraps it so the service can call back
                // across processes.
                case TRANSACTION_startTransaction: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    ITransactionListener _arg1 = ITransactionListener.Stub.asInterface(data.readStrongBinder());
                    startTransaction(_arg0, _arg1);
                    break;
                }
                // Two-way call with no arguments: after the interface token there is nothing to
                // read, so the case goes straight to the implementation.
                case TRANSACTION_cancelTransaction: {
                    _result = cancelTransaction();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_startScan: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = startScan(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                // One-way with no arguments, so neither the data parcel (past the token) nor the
                // reply is touched.
                case TRANSACTION_cancelScan: {
                    cancelScan();
                    break;
                }
                case TRANSACTION_startRead: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    ITransactionListener _arg1 = ITransactionListener.Stub.asInterface(data.readStrongBinder());
                    startRead(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_cancelRead: {
                    _result = cancelRead();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_printReceipt: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = printReceipt(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_printLastReceipt: {
                    _result = printLastReceipt();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getTransactions: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = getTransactions(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_reverseTransaction: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    ITransactionListener _arg1 = ITransactionListener.Stub.asInterface(data.readStrongBinder());
                    reverseTransaction(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_cancelReversal: {
                    _result = cancelReversal();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_refundTransaction: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    ITransactionListener _arg1 = ITransactionListener.Stub.asInterface(data.readStrongBinder());
                    refundTransaction(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_cancelRefund: {
                    _result = cancelRefund();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_loadParameters: {
                    _result = loadParameters();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_sendTransactions: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = sendTransactions(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getAppInfo: {
                    _result = getAppInfo();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getSendReports: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = getSendReports(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getSendReportTransactions: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = getSendReportTransactions(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_callTMS: {
                    _result = callTMS();
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_checkDailyPassword: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = checkDailyPassword(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_completePreAuth: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    _result = completePreAuth(_arg0);
                    reply.writeNoException();
                    IPosService._Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_calculatePINBlock: {
                    Bundle _arg0 = IPosService._Parcel.readTypedObject(data, Bundle.CREATOR);
                    ITransactionListener _arg1 = ITransactionListener.Stub.asInterface(data.readStrongBinder());
                    calculatePINBlock(_arg0, _arg1);
                    break;
                }
                // Codes not listed here, including FIRST_CALL_TRANSACTION itself (every constant
                // below adds at least 1), go to Binder's own handling, and its return value is
                // passed back unchanged.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Reached only after a recognised case runs to completion, telling the binder layer
            // the code was handled.
            return true;
        }
        /**
         * Client-side sender used when the service lives in another process. Each method writes
         * the interface token and its arguments into a pooled Parcel and passes it to the remote
         * binder under that method's transaction code.
         */
        private static class Proxy implements IPosService {
            /**
             * The remote service's binder, kept for the Proxy's lifetime. Every call goes through
             * it, and asBinder returns it so the same remote object can be passed on.
             */
            private IBinder mRemote;
            Proxy(IBinder remote) { mRemote = remote; }
            @Override public IBinder asBinder() { return mRemote; }
            /**
             * Reports DESCRIPTOR, the same string this Proxy writes as the interface token before
             * every call.
             */
            public String getInterfaceDescriptor() { return DESCRIPTOR; }
            /**
             * Pattern for every two-way call. Obtain data and reply parcels, write the token and
             * arguments, block in transact until the service replies, rethrow any exception the
             * service recorded, then read the result Bundle.
             */
            @Override public Bundle startup(Bundle config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    // Must be the first thing written, because Stub.onTransact calls
                    // enforceInterface before reading any argument and would otherwise misread or
                    // reject the call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, config, 0);
                    mRemote.transact(Stub.TRANSACTION_startup, _data, _reply, 0);
                    // Reads the header that Stub wrote with writeNoException. If the service
                    // recorded an exception instead, this rethrows it in the caller, and the
                    // result is never read.
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle setParameters(Bundle config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, config, 0);
                    mRemote.transact(Stub.TRANSACTION_setParameters, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            /**
             * No reply parcel is obtained here, because a one-way call never receives one.
             */
            @Override public void log(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    // FLAG_ONEWAY makes transact return once the call is queued, without waiting
                    // for the service. Nothing the service does, including throwing, is reported
                    // back through this call.
                    mRemote.transact(Stub.TRANSACTION_log, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
            /**
             * The call comes back before the transaction has started on the service side, so the
             * listener is the only route for its outcome.
             */
            @Override public void startTransaction(Bundle trans, ITransactionListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, trans, 0);
                    // Writes the listener as a binder reference, not a copy. The service then
                    // holds a live handle into the caller's process for as long as it keeps the
                    // listener, and calls on it run in the caller's process.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_startTransaction, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
            /**
             * Two-way call with no arguments, so only the interface token is written before
             * transact.
             */
            @Override public Bundle cancelTransaction() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelTransaction, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            /**
             * Unlike startTransaction and startRead, the scan request waits for a Bundle reply and
             * takes no listener.
             */
            @Override public Bundle startScan(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            /**
             * Unlike startScan, the cancel is one-way, so the caller gets no confirmation that
             * scanning stopped.
             */
            @Override public void cancelScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelScan, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
            /**
             * Same one-way, listener-based layout as startTransaction, differing only in the
             * transaction code.
             */
            @Override public void startRead(Bundle params, ITransactionListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_startRead, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
            /**
             * The cancel for a read is two-way, while the read itself is one-way. The caller
             * therefore gets a reply Bundle for the cancel even though the read's own outcome
             * arrives through the listener.
             */
            @Override public Bundle cancelRead() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelRead, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle printReceipt(Bundle trans) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, trans, 0);
                    mRemote.transact(Stub.TRANSACTION_printReceipt, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle printLastReceipt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_printLastReceipt, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle getTransactions(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_getTransactions, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            /**
             * Reversal, refund and PIN-block calculation all use the one-way-with-listener layout.
             * The matching cancels for reversal and refund further down are two-way and return a
             * Bundle.
             */
            @Override public void reverseTransaction(Bundle trans, ITransactionListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, trans, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_reverseTransaction, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
            @Override public Bundle cancelReversal() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelReversal, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public void refundTransaction(Bundle trans, ITransactionListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, trans, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_refundTransaction, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
            /**
             * Two-way cancel with no arguments, built the same way as cancelReversal.
             */
            @Override public Bundle cancelRefund() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelRefund, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle loadParameters() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_loadParameters, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle sendTransactions(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_sendTransactions, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle getAppInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle getSendReports(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_getSendReports, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle getSendReportTransactions(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_getSendReportTransactions, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle callTMS() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_callTMS, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            @Override public Bundle checkDailyPassword(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_checkDailyPassword, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            /**
             * Takes a Bundle and blocks for a Bundle reply, with no listener, unlike the other
             * transaction-changing calls that take an ITransactionListener.
             */
            @Override public Bundle completePreAuth(Bundle trans) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, trans, 0);
                    mRemote.transact(Stub.TRANSACTION_completePreAuth, _data, _reply, 0);
                    _reply.readException();
                    _result = IPosService._Parcel.readTypedObject(_reply, Bundle.CREATOR);
                } finally { _reply.recycle(); _data.recycle(); }
                return _result;
            }
            /**
             * One-way with a listener, so whatever the service produces comes back through the
             * callback, not as a return value.
             */
            @Override public void calculatePINBlock(Bundle trans, ITransactionListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPosService._Parcel.writeTypedObject(_data, trans, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_calculatePINBlock, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally { _data.recycle(); }
            }
        }
        /**
         * Transaction codes shared by Proxy (when sending) and onTransact (when dispatching). The
         * numbers are the wire contract: peers built with different offsets would run the wrong
         * method. Offsets are spread out rather than consecutive, and none reuses another, because
         * the switch cannot have duplicate case labels.
         */
        static final int TRANSACTION_startup = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setParameters = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_log = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startTransaction = IBinder.FIRST_CALL_TRANSACTION + 11;
        /**
         * Numeric order differs from declaration order here: cancelTransaction is +19, while
         * startScan below is +12. Nothing depends on declaration order, only on each value staying
         * fixed.
         */
        static final int TRANSACTION_cancelTransaction = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_cancelScan = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_startRead = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_cancelRead = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_printReceipt = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_printLastReceipt = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getTransactions = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_reverseTransaction = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_cancelReversal = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_refundTransaction = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_cancelRefund = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_loadParameters = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_sendTransactions = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getAppInfo = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_getSendReports = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_getSendReportTransactions = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_callTMS = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_checkDailyPassword = IBinder.FIRST_CALL_TRANSACTION + 90;
        static final int TRANSACTION_completePreAuth = IBinder.FIRST_CALL_TRANSACTION + 100;
        static final int TRANSACTION_calculatePINBlock = IBinder.FIRST_CALL_TRANSACTION + 110;
    }
    /**
     * Framing helpers used by both Stub and Proxy, so the two sides always agree on how a possibly
     * null Parcelable is laid out.
     */
    class _Parcel {
        /**
         * Reads the int presence marker written by writeTypedObject. A nonzero value means an
         * object follows and the creator rebuilds it from the parcel. Zero means null, and the
         * creator is not called, so nothing else is consumed from the parcel.
         */
        private static <T> T readTypedObject(
                android.os.Parcel parcel,
                android.os.Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
        /**
         * Writes 1 and then the object, or only 0 for null. For example, a null Bundle argument
         * adds a single int to the parcel, and the reader returns null for it. The flags go
         * through unchanged to writeToParcel.
         */
        private static <T extends android.os.Parcelable> void writeTypedObject(
                android.os.Parcel parcel, T t, int parcelableFlags) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
    /**
     * Implementation that does nothing: every Bundle method returns null, and every void method
     * returns at once without calling the listener. It can stand in where an IPosService is needed
     * but no service is bound, and callers must then be ready for null results.
     */
    class Default implements IPosService {
        /**
         * Returns null, so this object cannot be passed across processes, and it is not tied to
         * any binder.
         */
        @Override public IBinder asBinder() { return null; }
        @Override public Bundle startup(Bundle bundle) throws RemoteException { return null; }
        @Override public Bundle setParameters(Bundle bundle) throws RemoteException { return null; }
        @Override public void log(Bundle bundle) throws RemoteException { }
        @Override public void startTransaction(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException { }
        @Override public Bundle cancelTransaction() throws RemoteException { return null; }
        @Override public Bundle startScan(Bundle bundle) throws RemoteException { return null; }
        @Override public void cancelScan() throws RemoteException { }
        @Override public void startRead(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException { }
        @Override public Bundle cancelRead() throws RemoteException { return null; }
        @Override public Bundle printReceipt(Bundle bundle) throws RemoteException { return null; }
        @Override public Bundle printLastReceipt() throws RemoteException { return null; }
        @Override public Bundle getTransactions(Bundle bundle) throws RemoteException { return null; }
        @Override public void reverseTransaction(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException { }
        @Override public Bundle cancelReversal() throws RemoteException { return null; }
        @Override public void refundTransaction(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException { }
        @Override public Bundle cancelRefund() throws RemoteException { return null; }
        @Override public Bundle loadParameters() throws RemoteException { return null; }
        @Override public Bundle sendTransactions(Bundle bundle) throws RemoteException { return null; }
        @Override public Bundle getAppInfo() throws RemoteException { return null; }
        @Override public Bundle getSendReports(Bundle bundle) throws RemoteException { return null; }
        @Override public Bundle getSendReportTransactions(Bundle bundle) throws RemoteException { return null; }
        @Override public Bundle callTMS() throws RemoteException { return null; }
        @Override public Bundle checkDailyPassword(Bundle bundle) throws RemoteException { return null; }
        @Override public Bundle completePreAuth(Bundle bundle) throws RemoteException { return null; }
        @Override public void calculatePINBlock(Bundle bundle, ITransactionListener iTransactionListener) throws RemoteException { }
    }
}
