/*
 * Defines an event object that carries a business-logic event name next to the source that raised
 * it, plus string constants for those names. A producer builds it with one of the constants and
 * passes it on. A consumer reads getEventName and compares the result with the same constants. The
 * class holds no other state and does no validation, so the name is whatever string the caller
 * passed in.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import java.util.EventObject;

public class AppBizLogicEvent extends EventObject {

    /**
     * Names for register and transaction activity, such as clerk log-in, receipt line additions,
     * drawer and day events, and transaction start, suspend, resume, abort and finish. An event
     * built with one of these returns that exact value from getEventName, so editing a value
     * changes what a receiver comparing against the constant will match.
     */
    public static final String ACTION_BILL_PRINTED = "BillPrinted";
    public static final String ACTION_CLERK_LOG_IN = "ClerkLogIn";
    public static final String ACTION_CLERK_LOG_OUT = "ClerkLogOut";
    public static final String ACTION_COMMENT_LINE_ADDED = "CommentLineAdded";
    public static final String ACTION_CUSTOMER_LINE_ADDED = "CustomerLineAdded";
    public static final String ACTION_CUSTOMER_MODIFIER_LINE_ADDED = "CustomerModifierLineAdded";
    public static final String ACTION_CUSTOM_EVENT = "CustomEvent";
    public static final String ACTION_DATA_LINE_ADDED = "DataLineAdded";
    public static final String ACTION_DAY_OPENED = "DayOpened";
    public static final String ACTION_DEPT_LINE_ADDED = "DeptLineAdded";
    public static final String ACTION_DEPT_LINE_WITH_NAME_ADDED = "DeptLineWithNameAdded";
    public static final String ACTION_DRAWER_CLOSED = "DrawerClosed";
    public static final String ACTION_DRAWER_OPENED = "DrawerOpened";
    public static final String ACTION_FISCALIZED = "Fiscalized";
    public static final String ACTION_FISCAL_MEMORY_DATA_CHANGED = "FiscalMemoryDataChanged";
    public static final String ACTION_FISCAL_MEMORY_KEY_EXPORT = "FiscalMemoryKeyExport";
    public static final String ACTION_FISCAL_REPORT = "FiscalReport";
    public static final String ACTION_ITEM_MODIFIER_LINE_ADDED = "ItemModifierLineAdded";
    public static final String ACTION_I_AM_ALIVE = "IamAlive";
    public static final String ACTION_PAID_OUT_LINE_ADDED = "PaidOutLineAdded";
    public static final String ACTION_PLU_LINE_ADDED = "PluLineAdded";
    public static final String ACTION_PREGENERATED_QR_CODE_LINE_ADDED = "PregeneratedQRCodeLineAdded";
    public static final String ACTION_PRICE_CHANGE = "PriceChange";
    public static final String ACTION_PRICE_LOOK_UP = "PriceLookUp";
    public static final String ACTION_QR_CODE_DATA_LINE_ADDED = "QRCodeDataLineAdded";
    public static final String ACTION_RECEIVE_ON_ACCOUNT_LINE_ADDED = "ReceiveOnAccountLineAdded";
    public static final String ACTION_SUBTOTAL_LINE_ADDED = "SubtotalLineAdded";
    public static final String ACTION_SUBTOTAL_MODIFIER_LINE_ADDED = "SubtotalModifierLineAdded";
    public static final String ACTION_SYSTEM_STARTED = "SystemStarted";
    public static final String ACTION_TABLE_OPENED = "TableOpened";
    public static final String ACTION_TAX_LINE_ADDED = "TaxLineAdded";
    public static final String ACTION_TENDER_LINE_ADDED = "TenderLineAdded";
    public static final String ACTION_TOTAL_MODIFIER_DATA_LINE_ADDED = "TotalModifierDataLineAdded";
    public static final String ACTION_TOTAL_MODIFIER_LINE_ADDED = "TotalModifierLineAdded";
    public static final String ACTION_TRANSFER_TABLE_FINISH = "TransferTableFinish";
    public static final String ACTION_TRN_ABORTED = "TrnAborted";
    public static final String ACTION_TRN_FINISHED = "TrnFinished";
    public static final String ACTION_TRN_FINISHED_AND_TOTALS_UPDATED = "TrnFinishedAndTotalsUpdated";
    public static final String ACTION_TRN_RECEIPT_COPY_PRINTED = "TrnReceiptCopyPrinted";
    public static final String ACTION_TRN_RESUMED = "TrnResumed";
    public static final String ACTION_TRN_STARTED = "TrnStarted";
    public static final String ACTION_TRN_STARTING = "TrnStarting";
    public static final String ACTION_TRN_SUSPEND = "TrnSuspend";
    public static final String ACTION_TRN_SUSPENDED = "TrnSuspended";

    /**
     * Names for report printing: REPORT_STARTED and REPORT_FINISHED, plus per-section names for
     * totals such as departments, taxes, tenders and refunds. These share one string space with
     * the ACTION_ names, so a new value must not repeat an existing one, or the two events could
     * not be told apart by name.
     */
    public static final String REPORT_BILL_TOTALS_PRINTED = "BillTotalsPrinted";
    public static final String REPORT_CACELLED_TRANSACTIONS_PRINTED = "CanceledTransactionsPrinted";
    public static final String REPORT_CLERK_TENDER_PRINTED = "ClerkTenderPrinted";
    public static final String REPORT_DATA_PRINTED = "ReportDataPrinted";
    public static final String REPORT_DEPT_PRINTED = "DeptPrinted";
    public static final String REPORT_DRAWER_OPEN_PRINTED = "DrawerOpenPrinted";
    public static final String REPORT_ERROR_CORRECTIONS_PRINTED = "ErrorCorrectionPrinted";
    public static final String REPORT_FINISHED = "ReportFinished";
    public static final String REPORT_GRAND_TOTAL_PRINTED = "GrandTotalsPrinted";
    public static final String REPORT_IN_DRAWER_PRINTED = "InDrawerPrinted";
    public static final String REPORT_MODIFIER_PRINTED = "ModifierPrinted";
    public static final String REPORT_NEGATIVE_SALES_PRINTED = "NegativeSalesPrinted";
    public static final String REPORT_NEGATIVE_TRANSACTIONS_PRINTED = "NegativeTransactionsPrinted";
    public static final String REPORT_NETTO_SALES_PRINTED = "NetoSalesPrinted";
    public static final String REPORT_PAID_OUT_PRINTED = "PaidOutPrinted";
    public static final String REPORT_POSITIVE_SALES_PRINTED = "PositiveSalesPrinted";
    public static final String REPORT_RECEIVED_ON_ACCOUNT_PRINTED = "ReceivedOnAccountPrinted";
    public static final String REPORT_REFUNDS_PRINTED = "RefundsPrinted";
    public static final String REPORT_STARTED = "ReportStarted";
    public static final String REPORT_TAX_PRINTED = "TaxPrinted";
    public static final String REPORT_TENDER_PRINTED = "TenderPrinted";
    public static final String REPORT_TIP_TOTALS_PRINTED = "TipTotalsPrinted";
    public static final String REPORT_TRAINING_MODE_RECEIPTS_TOTALS_PRINTED = "TrainingModeReceiptsTotalsPrinted";
    public static final String REPORT_TRN_RECEIPT_COPIES_PRINTED = "TrnReceiptCopiesPrinted";

    /**
     * Set once in the constructor and never reassigned in this class; null is accepted and
     * returned as it is.
     */
    private String mEventName;

    /**
     * The source goes to EventObject, which rejects a null source with IllegalArgumentException.
     * The name is stored without checks, so an unknown or misspelled string gives an event that no
     * constant matches.
     */
    public AppBizLogicEvent(final Object source, final String eventName) {
        super(source);
        mEventName = eventName;
    }

    /**
     * Returns the name given at construction, for example "TrnFinished" for an event built with
     * ACTION_TRN_FINISHED.
     */
    public String getEventName() {
        return mEventName;
    }

}
