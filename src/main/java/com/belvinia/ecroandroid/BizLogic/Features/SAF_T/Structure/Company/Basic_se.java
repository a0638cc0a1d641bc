/*
 * Maps each Basic.Type constant to a code string of the same form as Basic.GetTypeStr, and every
 * constant has its own case here. The table matches Basic_dk entry for entry. It differs from
 * Basic only in the tender family.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

public class Basic_se
{

    /**
     * A null type throws NullPointerException from the switch. The default branch is reached by no
     * constant, since each one has a case.
     */
    public static String GetTypeStr (final Basic.Type type)
    {
        switch (type)
        {
            case ARTICLE_GROUP: return "04";
            case DISCOUNT: return "08";
            case TRANSACTION: return "11";
            case TENDER: return "12";
            case EVENT: return "13";

            case ARTICLE_GROUP_OTHER: return "04999";

            case DISCOUNT_REGULAR: return "08001";
            case DISCOUNT_OTHER: return "08999";

            case TRANSACTION_CASHSALE: return "11001";
            case TRANSACTION_RETURN_PAYMENT: return "11006";
            case TRANSACTION_LINE_CORRECTION: return "11009";
            case TRANSACTION_OUT_PAYMENT: return "11010";
            case TRANSACTION_IN_PAYMENT: return "11011";
            case TRANSACTION_RETURN_PRODUCT: return "11013";
            case TRANSACTION_OTHER: return "11999";

            // Compared with Basic, TENDER_GIFT_CARD maps to 12005 instead of 12003.
            // TENDER_MOBILE_APP and TENDER_OTHER get 12011 and 12999 rather than falling to the
            // empty-string default.
            case TENDER_CASH: return "12001";
            case TENDER_DEBIT_CARD: return "12002";
            case TENDER_GIFT_CARD: return "12005";
            case TENDER_MOBILE_APP: return "12011";
            case TENDER_OTHER: return "12999";

            case EVENT_POS_APPLICATION_START: return "13001";
            case EVENT_POS_APPLICATION_SHUT_DOWN: return "13002";
            case EVENT_EMPLOYEE_LOGIN: return "13003";
            case EVENT_EMPLOYEE_LOGOUT: return "13004";
            case EVENT_OPEN_CASH_DRAWER: return "13005";
            case EVENT_CLOSE_CASH_DRAWER: return "13006";
            case EVENT_X_REPORT: return "13008";
            case EVENT_Z_REPORT: return "13009";
            case EVENT_SUSPEND_TRANSACTION: return "13010";
            case EVENT_RESUME_TRANSACTION: return "13011";
            case EVENT_SALE_RECEIPT: return "13012";
            case EVENT_RETURN_RECEIPT: return "13013";
            case EVENT_RECEIPT_COPY: return "13014";
            case ECENT_PRO_FORMA_RECEIPT: return "13015";
            case EVENT_FISCAL_REPORT: return "13020";
            case EVENT_PRICE_CHANGE: return "13021";
            case EVENT_PRICE_LOOK_UP: return "13022";
            case EVENT_OTHER: return "13999";

            default: return "";
        }
    }

}
