package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;

import java.text.DecimalFormat;

// generic variant; country specific signature data is built in the SignatureData_xx classes
public class SignatureData {
    /**
     * Joins the previous signature, date, time, number and both amounts with ";", as the country
     * classes' getSignatureDataStr do; parameters are not used.
     */
    public static String getSignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter,  final String[] parameters) {
        return lastTrnSignatureInBase64 + ";" + trn.transDate + ";" + trn.transTime + ";" + String.valueOf(trn.nr) + ";" + formatter.format(trn.transAmntIn.setScale(2)) + ";" + formatter.format(trn.transAmntEx.setScale(2));
    }
}
