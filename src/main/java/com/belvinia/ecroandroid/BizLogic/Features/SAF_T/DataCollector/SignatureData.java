package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;

import java.text.DecimalFormat;

// generic variant; country specific signature data is built in the SignatureData_xx classes
public class SignatureData {
    /**
     * Joins the previous signature, date, time, number and both amounts with ";", the text that
     * every country class's getSignatureDataStr builds; parameters are not used.
     */
    public static String getSignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter,  final String[] parameters) {
        return SignatureData_no.getSignatureDataStr(lastTrnSignatureInBase64, trn, formatter);
    }
}
