package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import com.belvinia.ecroandroid.DataObjects.Tender;

public class PeriodPayment
{
    /* SAF_T recognizes two tender types - cash and Debit Card,
     If we have another type of tender we report it as debit card
     This type string is used in period comparison for tenders */
    public enum TenderType
    {
        Cash("CASH"),
        DebitCard("DEBCARD");

        String value;
        TenderType(String s)
        {
            value = s;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Only Type_Cash maps to "CASH". Every other tender, including null, maps to "DEBCARD".
     */
    public static String getPaymentType(Tender.Type tenderType)
    {
        TenderType retType = TenderType.Cash;

        if (tenderType == Tender.Type.Type_Cash)
            retType = TenderType.Cash;
        else
            retType = TenderType.DebitCard;

        return retType.getValue();
    }
}
