/*
 * Holds one basic code record and a table of code strings for basicType and basicID. Each
 * five-digit code starts with the two-digit group code it belongs to, and equality covers type, ID
 * and description.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Objects;

public class Basic
{
    /**
     * Group codes have two digits, and each detailed code appends three digits to its group
     * prefix; for example "13001" falls under group "13". In every group the code ending in "999"
     * is the catch-all; for example "04999" lies under "04". Declaration order is not numeric
     * order: "13021" and "13022" come after "13999", which has no effect on the values.
     */
    final public static String TYPE_ARTICLE_GROUP = "04";
    final public static String TYPE_ARTICLE_GROUP_OTHER = "04999";
    final public static String TYPE_DISCOUNT = "08";
    final public static String TYPE_DISCOUNT_REGULAR = "08001";
    final public static String TYPE_DISCOUNT_OTHER = "08999";
    final public static String TYPE_EVENT = "13";
    final public static String TYPE_EVENT_POS_APPLICATION_START = "13001";
    final public static String TYPE_EVENT_POS_APPLICATION_SHUT_DOWN = "13002";
    final public static String TYPE_EVENT_EMPLOYEE_LOGIN = "13003";
    final public static String TYPE_EVENT_EMPLOYEE_LOGOUT = "13004";
    final public static String TYPE_EVENT_OPEN_CASH_DRAWER = "13005";
    final public static String TYPE_EVENT_CLOSE_CASH_DRAWER = "13006";
    final public static String TYPE_EVENT_X_REPORT = "13008";
    final public static String TYPE_EVENT_Z_REPORT = "13009";
    final public static String TYPE_EVENT_SUSPEND_TRANSACTION = "13010";
    final public static String TYPE_EVENT_RESUME_TRANSACTION = "13011";
    final public static String TYPE_EVENT_SALE_RECEIPT = "13012";
    final public static String TYPE_EVENT_RETURN_RECEIPT = "13013";
    final public static String TYPE_EVENT_RECEIPT_COPY = "13014";
    final public static String TYPE_EVENT_FISCAL_REPORT = "13020";
    final public static String TYPE_EVENT_OTHER = "13999";
    final public static String TYPE_EVENT_PRICE_CHANGE = "13021";
    final public static String TYPE_EVENT_PRICE_LOOK_UP = "13022";
    final public static String TYPE_ECENT_PRO_FORMA_RECEIPT = "13015";
    final public static String TYPE_TENDER = "12";
    final public static String TYPE_TENDER_CASH = "12001";
    final public static String TYPE_TENDER_DEBIT_CARD = "12002";
    final public static String TYPE_TENDER_GIFT_CARD = "12003";
    final public static String TYPE_TRANSACTION = "11";
    final public static String TYPE_TRANSACTION_CASHSALE = "11001";
    final public static String TYPE_TRANSACTION_RETURN_PAYMENT = "11006";
    final public static String TYPE_TRANSACTION_LINE_CORRECTION = "11009";
    final public static String TYPE_TRANSACTION_OUT_PAYMENT = "11010";
    final public static String TYPE_TRANSACTION_IN_PAYMENT = "11011";
    final public static String TYPE_TRANSACTION_RETURN_PRODUCT = "11013";
    final public static String TYPE_TRANSACTION_OTHER = "11999";

    @Expose
    @XMLFieldPosition(1)
    public String basicType;

    @Expose
    @XMLFieldPosition(2)
    public String basicID;

    /**
     * predefinedBasicID is serialized like the other fields but takes no part in equals or
     * hashCode.
     */
    @Expose
    @XMLFieldPosition(3)
    public String predefinedBasicID;

    @Expose
    @XMLFieldPosition(4)
    public String basicDesc;


    /**
     * Two records are equal only when basicType, basicID and basicDesc all match;
     * predefinedBasicID is ignored, so records differing only there are treated as duplicates in
     * hash-based collections.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Basic)
        {
            Basic basic = (Basic) obj;

            if (basic.basicType.equals(basicType))
            {
                if (basic.basicID.equals(basicID))
                {
                    if (basic.basicDesc.equals(basicDesc))
                    {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, which keeps equal records in the same hash bucket.
        return Objects.hash(basicType, basicID, basicDesc);
    }
}
