/*
 * Maps the register's tender type to the payment type code written in SAF-T data. Cash becomes
 * CASH, and the MobilePay and CPOSWallet terminals become MOBILEPAY. Every other type becomes
 * DEBCARD, including types not listed here.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.DataObjects.Tender;

public class PeriodPayment {

    /**
     * Each constant carries the exact code text and getValue returns it, so the constant's name
     * itself is never written out.
     */
    public enum TenderType {
        Cash("CASH"),
        DebitCard("DEBCARD"),
        MobilePay("MOBILEPAY");

        TenderType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        String value;
    }

    /**
     * Types are compared by reference with ==, so a null tenderType fails every test and also
     * yields DEBCARD. A new Tender.Type needs a line here only if it must map to something other
     * than DEBCARD.
     */
    public static String getPaymentType(Tender.Type tenderType ) {

        if( tenderType == Tender.Type.Type_Cash )                   return TenderType.Cash.getValue();
        if( tenderType == Tender.Type.Type_Terminal_Point_or_Card)  return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_Nets)           return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_MobilePay)      return TenderType.MobilePay.getValue();
        if( tenderType == Tender.Type.Type_Terminal_CPOSWallet)     return TenderType.MobilePay.getValue();
        if( tenderType == Tender.Type.Type_Terminal_Solralio)       return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_T650P)          return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_FlatPay)        return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_Pm500)          return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_Milavia)        return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_SoftPos)        return TenderType.DebitCard.getValue();
        if( tenderType == Tender.Type.Type_Terminal_TapXphone)        return TenderType.DebitCard.getValue();

        return TenderType.DebitCard.getValue();
    }
}
