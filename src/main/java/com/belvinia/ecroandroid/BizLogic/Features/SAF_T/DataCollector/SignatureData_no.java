/*
 * Builds the text signed for a Norwegian transaction by joining, with ";", the previous signature,
 * the date, the time, the number and both amounts, each amount scaled to two decimals and
 * formatted with the given formatter.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;

import java.text.DecimalFormat;

// Norway signature data
public class SignatureData_no {

    public static String getSignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter) {
        String result =
                lastTrnSignatureInBase64 + ";" + trn.transDate + ";" + trn.transTime + ";" + String.valueOf(trn.nr) + ";" + formatter.format(trn.transAmntIn.setScale(2)) + ";" + formatter.format(trn.transAmntEx.setScale(2));
        return result;
    }
}
