/*
 * An output event whose type, source and data are given by the caller, plus a catalogue of string
 * names for line-added, printed, report, fiscal, clerk, drawer and transaction notifications.
 * isBizLogicEvent recognises such events by comparing a source string with REPORTER_NAME. The
 * constructor stores its third argument as the event value that getEventValue returns.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

public class BizLogicOutputEvent extends OutputEvent
{
    /**
     * Each value spells the constant's name in CamelCase, e.g. TAX_LINE_ADDED is "TaxLineAdded".
     * PREGENERATED_QR_CODE_LINE_ADDED is the exception in this group, keeping QR in upper case.
     * String.equals matches only this exact spelling.
     */
    public static final String  CUSTOMER_MODIFIER_LINE_ADDED  = "CustomerModifierLineAdded";
    public static final String  TOTAL_MODIFIER_LINE_ADDED     = "TotalModifierLineAdded";
    public static final String  SUBTOTAL_LINE_ADDED           = "SubtotalLineAdded";
    public static final String  TENDER_LINE_ADDED             = "TenderLineAdded";
    public static final String  COMMENT_LINE_ADDED            = "CommentLineAdded";
    public static final String  RECEIVE_ON_ACCOUNT_LINE_ADDED = "ReceiveOnAccountLineAdded";
    public static final String  PAID_OUT_LINE_ADDED           = "PaidOutLineAdded";
    public static final String  CUSTOMER_LINE_ADDED           = "CustomerLineAdded";
    public static final String  TAX_LINE_ADDED                = "TaxLineAdded";
    public static final String  PREGENERATED_QR_CODE_LINE_ADDED = "PregeneratedQRCodeLineAdded";
    public static final String  TOTAL_MODIFIER_DATA_LINE_ADDED = "TotalModifierDataLineAdded";
    public static final String  PRICE_CHANGE                  = "PriceChange";
    /**
     * No two constants in this class share a value, so every name here can be told apart by
     * equals.
     */
    public static final String  REPORT_STARTED                = "ReportStarted";
    public static final String  REPORT_DATA_PRINTED           = "ReportDataPrinted";
    public static final String  REPORT_FINISHED               = "ReportFinished";
    public static final String  TENDER_PRINTED                = "TenderPrinted";
    public static final String  DEPT_PRINTED                  = "DeptPrinted";
    public static final String  TAX_PRINTED                   = "TaxPrinted";
    public static final String  NETO_SALES_PRINTED            = "NetoSalesPrinted";
    public static final String  DRAWER_OPEN_PRINTED           = "DrawerOpenPrinted";
    public static final String  REFUNDS_PRINTED               = "RefundsPrinted";
    public static final String  CANCELED_TRANSACTIONS_PRINTED = "CanceledTransactionsPrinted";
    public static final String  ERROR_CORRECTION_PRINTED      = "ErrorCorrectionPrinted";
    public static final String  PAID_OUT_PRINTED              = "PaidOutPrinted";
    public static final String  RECEIVED_ON_ACCOUNT_PRINTED   = "ReceivedOnAccountPrinted";
    public static final String  GRAND_TOTALS_PRINTED          = "GrandTotalsPrinted";
    /**
     * Unlike its neighbours this field is not final, so it can be reassigned. isBizLogicEvent
     * compares against whatever value it holds at call time. Its value also does not follow the
     * CamelCase-of-name pattern.
     */
    public static       String  REPORTER_NAME                 = "BizLogicEventReporter";
    public static final String  MODIFIER_PRINTED              = "ModifierPrinted";
    /**
     * "TrnReceiptCopiesPrinted" differs from TRN_RECEIPT_COPY_PRINTED ("TrnReceiptCopyPrinted")
     * only by Copies versus Copy, so they are two distinct names.
     */
    public static final String  TRN_RECEIPT_COPIES_PRINTED    = "TrnReceiptCopiesPrinted";
    public static final String  BILL_TOTALS_PRINTED           = "BillTotalsPrinted";
    public static final String  IAM_ALIVE                     = "IamAlive";
    public static final String  SYSTEM_STARTED                = "SystemStarted";
    public static final String  FISCALIZED                    = "Fiscalized";
    public static final String  FISCAL_MEMORY_DATA_CHANGED    = "FiscalMemoryDataChanged";
    public static final String  FISCAL_REPORT                 = "FiscalReport";
    public static final String  FISCAL_MEMORY_KEY_EXPORT      = "FiscalMemoryKeyExport";
    public static final String  DAY_OPENED                    = "DayOpened";
    /**
     * "ClerkLogIn" and "ClerkLogOut" are not the same text as ClerkInputEvent's "Log In Request"
     * and "Log Out Request", which contain spaces.
     */
    public static final String  CLERK_LOG_IN                  = "ClerkLogIn";
    public static final String  CLERK_LOG_OUT                 = "ClerkLogOut";
    /**
     * "DrawerOpened" and "DrawerClosed" differ from CashDrawerInputEvent's "Open" and "Closed"
     * states.
     */
    public static final String  DRAWER_OPENED                 = "DrawerOpened";
    public static final String  DRAWER_CLOSED                 = "DrawerClosed";
    public static final String  PRICE_LOOK_UP                 = "PriceLookUp";
    public static final String  TRN_STARTED                   = "TrnStarted";
    public static final String  TRN_FINISHED                  = "TrnFinished";
    public static final String  TRN_SUSPENDED                 = "TrnSuspended";
    public static final String  TRN_RESUMED                   = "TrnResumed";
    public static final String  TRN_ABORTED                   = "TrnAborted";
    public static final String  TRN_RECEIPT_COPY_PRINTED      = "TrnReceiptCopyPrinted";
    public static final String  BILL_PRINTED                  = "BillPrinted";
    /**
     * A second block of ...LineAdded names, continuing those at the top of the list.
     */
    public static final String  DATA_LINE_ADDED               = "DataLineAdded";
    public static final String  DEPT_LINE_ADDED               = "DeptLineAdded";
    public static final String  DEPT_LINE_WITH_NAME_ADDED     = "DeptLineWithNameAdded";
    public static final String  PLU_LINE_ADDED                = "PluLineAdded";
    public static final String  ITEM_MODIFIER_LINE_ADDED      = "ItemModifierLineAdded";
    public static final String  SUBTOTAL_MODIFIER_LINE_ADDED  = "SubtotalModifierLineAdded";

    /**
     * All three arguments go to OutputEvent, with eventData becoming the event value; eventExtra1
     * and eventExtra2 stay null.
     */
    public BizLogicOutputEvent(String eventType, String eventSource, String eventData)
    {
        super(eventType, eventSource, eventData);
    }

    // Helper to detect if the event comes from the business logic
    public static boolean isBizLogicEvent(String eventSource)
    {
        // Exact and case-sensitive: "BizLogicEventReporter" matches, "bizlogiceventreporter" does
        // not, and a null eventSource throws NullPointerException.
        return eventSource.equals(REPORTER_NAME);
    }
}
