/*
 * Defines the string constants and the method set used to pass requests, results and
 * acknowledgements about transactions, reports, users, updates and scheduled tasks between Android
 * components. Most constants are dotted action names under com.brivaro. or eft.com.; a few equal
 * standard Android actions, and the rest are plain words such as EventType or Uti. Each method
 * takes a Context named receiver together with either a domain event (PositiveTransEvent,
 * PositiveCardAcquisitionEvent or PositiveScheduledEvent), plain values, or an Intent already
 * built by the caller.
 */
package com.brivaro.libpositive.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.brivaro.libpositive.events.PositiveCardAcquisitionEvent;
import com.brivaro.libpositive.events.PositiveScheduledEvent;
import com.brivaro.libpositive.events.PositiveTransEvent;

/**
 * Fields declared in an interface are implicitly public static final, so every implementer shares
 * one copy of each string.
 */
public interface IMessages {

    /**
     * Selects which report sendReportRequest asks for.
     */
    public enum ReportType {
        XReport,
        ZReport,
        HistoryReport
    };

    /**
     * Unlike most values here it has no dotted prefix, and it matches only this exact text.
     */
    static final String SERVICE_EVENT                  = "ServiceEvent";
    static final String REPORT_REQUEST_EVENT           = "com.brivaro.REPORT_REQUEST_EVENT";
    /**
     * Action prefixes are mixed between com.brivaro. and eft.com.; each value must stay exactly as
     * written, since matching is on the full string.
     */
    static final String TRANSACTION_RECEIPT_EVENT      = "eft.com.TRANSACTION_RECEIPT_EVENT";
    static final String TRANS_IN_BATCH_RESPONSE_EVENT  = "eft.com.TRANS_IN_BATCH_RESPONSE_EVENT";

    static final String TRANSACTION_REQUEST_EVENT     = "com.brivaro.TRANSACTION_REQUEST";
    /**
     * Each _OLD constant repeats the suffix of the one above it under the eft.com. prefix; the two
     * are different strings, so anything matching by action must name both to catch either form.
     */
    static final String TRANSACTION_REQUEST_EVENT_OLD = "eft.com.TRANSACTION_REQUEST";
    static final String TRANSACTION_RESULT_EVENT      = "com.brivaro.TRANSACTION_RESULT";
    static final String TRANSACTION_RESULT_EVENT_OLD  = "eft.com.TRANSACTION_RESULT";
    static final String BATCH_UPLOAD_EVENT            = "com.brivaro.SCHD_BATCH";

    static final String USER_ADMIN_EVENT         = "com.brivaro.USER_ADMIN";
    /**
     * These five plain words share the USER_ prefix and correspond by name to the five values
     * sendUserRequest takes.
     */
    static final String USER_NAME                = "Username";
    static final String USER_PASSWORD_ID         = "UserPassword";
    static final String USER_ID                  = "UserId";
    static final String USER_SUPERVISOR          = "UserSupervisor";
    static final String USER_DELETE              = "UserDelete";
    static final String LOGIN_RESULT             = "com.brivaro.LOGIN_RESULT";
    static final String MAIN_MENU_RESULT         = "com.brivaro.MAIN_MENU_RESULT";

    static final String PARAM_ORIGINATING_APP                     = "OriginatingApp";
    static final String PARAM_UTI                                 = "Uti";

    static final String ACTIVATE_TERMINAL_EVENT      = "eft.com.ACTIVATE_TERMINAL_EVENT";
    static final String ACTIVATE_RESULT_EVENT        = "eft.com.ACTIVATE_TERMINAL_RESULT";
    static final String DEACTIVATE_CLEAR_DATABASE_EVENT = "eft.com.DEACTIVATE_CLEAR_DATABASE";

    static final String REPRINT_EVENT = "com.brivaro.REPRINT";
    static final String REPRINT_ACK_EVENT = "com.brivaro.REPRINT_ACK";
    static final String REPRINT_COPY = "ReprintCopy";

    static final String TRANSACTION_STATUS_EVENT = "com.brivaro.TRANSACTION_STATUS";
    static final String PARAM_STATUSES           = "Statuses";

    static final String TRANSACTION_ACK_EVENT    = "com.brivaro.TRANSACTION_ACK";

    static final String CARD_ACQUISITION_REQUEST_EVENT = "com.brivaro.CARD_ACQUISITION_REQUEST";
    static final String CARD_ACQUISITION_RESULT_EVENT  = "com.brivaro.CARD_ACQUISITION_RESULT";
    static final String CARD_ACQUISITION_ACK_EVENT     = "com.brivaro.CARD_ACQUISITION_ACK";

    static final String APP_CFG_SCHEDULE_EVENT           = "com.brivaro.SCHEDULED_EVENT";

    /**
     * This is the only action here outside the com.brivaro. and eft.com. prefixes. It must keep this
     * exact text to match intents carrying that action.
     */
    static final String PAX_PARAMS_DOWNLOAD_EVENT      = "com.paxmarket.ACTION_TO_DOWNLOAD_PARAMS";
    static final String APP_DOWNLOAD_EVENT             = "com.brivaro.APP_DOWNLOAD";
    static final String APP_UPDATE_EVENT               = "com.brivaro.APP_UPDATE";
    static final String APP_UPDATE_COMPLETE_EVENT      = "com.brivaro.INSTALL_COMPLETE";
    static final String BACKGROUND_RESTART_EVENT       = "com.brivaro.BACKGROUND_START_EVENT";
    static final String APP_RESTART_EVENT              = "com.brivaro.SCHD_RESTART";
    static final String APP_REBOOT_EVENT               = "com.brivaro.SCHD_REBOOT";
    static final String APP_REBOOT_SUSPEND_EVENT       = "com.brivaro.REBOOT_SUSPEND";
    static final String APP_REBOOT_WARNING_EVENT       = "com.brivaro.REBOOT_WARNING";
    static final String APP_SEND_EFT_FILES_EVENT       = "com.brivaro.APP_SEND_EFT_FILES";
    static final String APP_FINISH_TRANSACTION_EVENT   = "com.brivaro.APP_FINISH_TRANSACTION_EVENT";
    static final String APP_FINISH_UI_EVENT            = "com.brivaro.FINISH_UI";
    static final String APP_DISABLE_CANCEL_EVENT       = "com.brivaro.DISABLE_CANCEL";

    /**
     * These four equal the platform's Intent.ACTION_BOOT_COMPLETED, ACTION_PACKAGE_REPLACED,
     * ACTION_PACKAGE_REMOVED and ACTION_PACKAGE_ADDED strings, so they match system broadcasts
     * rather than app-defined ones.
     */
    static final String BOOT_COMPLETED_EVENT           = "android.intent.action.BOOT_COMPLETED";
    static final String PACKAGE_REPLACED               = "android.intent.action.PACKAGE_REPLACED";
    static final String PACKAGE_REMOVED                = "android.intent.action.PACKAGE_REMOVED";
    static final String PACKAGE_ADDED                  = "android.intent.action.PACKAGE_ADDED";

    static final String APP_REFRESH_SCREEN_EVENT       = "com.brivaro.REFRESH_SCREEN";
    static final String APP_REC_PERFORMED_EVENT        = "com.brivaro.REC_PERFORMED";

    static final String SERVICE_START_EVENT = "com.brivaro.SVC_START";

    static final String STATUS_FROM_DB_REQUEST_EVENT = "com.brivaro.STATUS_FROM_DB_REQUEST";
    static final String STATUS_FROM_DB_RESULT_EVENT = "com.brivaro.STATUS_FROM_DB_RESULT";

    static final String EVENT_TYPE         = "EventType";
    static final String STANDARD_EVENT     = "com.brivaro.EVENT";

    /**
     * A dotted value like the action names, although its wording describes a delay in
     * milliseconds.
     */
    static final String RECOVER_FROM_SLEEP_DELAY_MS = "com.brivaro.RECOVER_FROM_SLEEP_DELAY_MS";

    static final String LAST_PREAUTH_CODE = "lastPreauthCode";   //used only for EFT commands, not to be send over AIDL

    /**
     * Plain words matching the isAmex, isAccessibilityMode and language fields of
     * PositiveTransEvent, none of which that class writes to its Parcel.
     */
    static final String IS_AMEX = "isAmex";
    static final String IS_ACCESSIBILITY_MODE = "isAccessibilityMode";
    static final String APP_LANGUAGE = "languae";
    static final String APP_CHARGING_EVENT         = "com.brivaro.CHARGING";
    /**
     * Equal to the platform's Intent.ACTION_POWER_CONNECTED and Intent.ACTION_POWER_DISCONNECTED
     * values.
     */
    static final String ANDROID_POWER_CONNECTED    = "android.intent.action.ACTION_POWER_CONNECTED";
    static final String ANDROID_POWER_DISCONNCETED = "android.intent.action.ACTION_POWER_DISCONNECTED";
    static final String APP_REC_TOTALS             = "com.brivaro.REC_TOTALS";

    static final String APP_SVC_PROGRESS_DIALOG    = "com.brivaro.PROGRESS_DIALOG";
    static final String APP_DISABLE_RETURN_TO_MENU_EVENT   = "com.brivaro.DISABLE_RETURN_TO_MENU";

    /**
     * Request and result are separate methods; the result side takes an Intent built elsewhere
     * rather than separate fields.
     */
    void sendStatusFromDbRequest(Context receiver, String uti, String originatingApp);
    void sendStatusFromDbResults(Context receiver, Intent statusFromDbIntent);
    void sendScheduleEventRequest(Context receiver, PositiveScheduledEvent scheduledEvent);
    /**
     * Each overload adds one parameter to the one before it (originatingAppName, then uti, then
     * isNiceMicro); PositiveTransEvent is Parcelable, so it can travel inside an Intent extra.
     */
    void sendTransactionRequest(Context receiver, PositiveTransEvent pTe);
    void sendTransactionRequest(Context receiver, PositiveTransEvent pTe, String originatingAppName);
    void sendTransactionRequest(Context receiver, PositiveTransEvent pTe, String originatingAppName, String uti);
    void sendTransactionRequest(Context receiver, PositiveTransEvent pTe, String originatingAppName, String uti, boolean isNiceMicro);
    /**
     * Takes the result Intent whole, plus a flag named like the isNiceMicro parameter of the
     * longest request overload.
     */
    void sendTransactionResults(Context receiver, Intent transResultIntent, boolean isNiceMicro);
    void sendReprintRequest(Context receiver, String originatingApp, String reprintUti, String reprintRrn);
    void sendReprintAcknowledge(Context receiver, Intent reprintAckIntent);
    void sendAutoRebootRequest(Context receiver);
    void sendAutoStartRequest(Context receiver);
    void sendServiceStartRequest(Context receiver);
    void sendAutoRecRequest(Context receiver);
    void sendAutoRecResponse(Context receiver);
    void sendAppUpdateRequest(Context receiver, String appUpdateFileName);
    void sendPaxStoreUpdateRequest(Context receiver);
    void sendTransactionStatus(Context receiver, String originatingApp, String uti, int status);
    void sendScheduledEventTrigger(Context receiver, PositiveScheduledEvent sChdEvent);
    void sendTransactionAcknowledgeCreation(Context receiver, Intent ackIntent);
    /**
     * Two overloads, one adding appName; with the acknowledge and result methods below, they line
     * up with the three CARD_ACQUISITION_ actions above.
     */
    void sendCardAcquisitionRequest(Context receiver, PositiveCardAcquisitionEvent pcAe, String appName);
    void sendCardAcquisitionRequest(Context receiver, PositiveCardAcquisitionEvent pcAe);
    void sendCardAcquisitionAcknowledgeCreation(Context receiver, Intent ackIntent);
    void sendCardAcquisitionResults(Context receiver, Intent cardAcquisitionpIntent);
    void sendBackgroundRestartRequest(Context receiver);
    void sendDownloadRequest(Context receiver, boolean forceDownload);
    void sendClearDatabaseRequest(Context receiver);

    /**
     * The parameter order (supervisor flag, id, password, name, delete flag) differs from the
     * order of the USER_ constants above.
     */
    void sendUserRequest(Context receiver, boolean isSupervisor, String userId, String userPtw, String username, boolean deleteUser);

    void sendReportRequest(Context receiver, ReportType reportType);
    /**
     * Adds writeToPrinter to the form above; the shorter form leaves that choice to the
     * implementation.
     */
    void sendReportRequest(Context receiver, ReportType reportType, boolean writeToPrinter);

    void sendBatchUploadRequest(Context receiver);
    void sendBatchTransCountResponse(Context receiver, Intent batchUploadIntent);
    /**
     * Passes rendered receipt images rather than receipt text, two bitmaps in one call.
     */
    void sendReceiptData(Context receiver, Bitmap pReceiptBitmap, Bitmap sReceiptBitmap);

}
