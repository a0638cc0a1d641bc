/*
 * Builds the semicolon-joined transaction text signed for Sweden. getRSASignatureDataStr gives the
 * same fields in the same order as the Danish class, and getSignatureDataStr gives the same short
 * form.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;

import java.text.DecimalFormat;

// Sweden signature data
public class SignatureData_se {

    public static String getRSASignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter, final String[] parameters) {

        String result = "";
        // The previous transaction number is read from index 0 and its date from index 1; a null
        // array or one with fewer than two elements gives an empty string.
        if( parameters == null || parameters.length < 2 ) {
            return result;
        }
        String previousTrxNr = parameters[0];
        String previousTrxDate = parameters[1];

        // Eleven fields: previous signature, nr, transID, transType, date, time, empID, amount in,
        // amount ex and the two parameters; an amount with more than two decimals makes
        // setScale(2) throw ArithmeticException.
        result =
                lastTrnSignatureInBase64 + ";" + String.valueOf(trn.nr) + ";" + String.valueOf(trn.transID) + ";" + trn.transType + ";" + trn.transDate + ";" + trn.transTime + ";" + String.valueOf(trn.empID) + ";" + formatter.format(trn.transAmntIn.setScale(2)) + ";" + formatter.format(trn.transAmntEx.setScale(2)) + ";" + previousTrxNr + ";" + previousTrxDate;
        return result;
    }

    public static String getSignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter) {
        String result =
                lastTrnSignatureInBase64 + ";" + trn.transDate + ";" + trn.transTime + ";" + String.valueOf(trn.nr) + ";" + formatter.format(trn.transAmntIn.setScale(2)) + ";" + formatter.format(trn.transAmntEx.setScale(2));
        return result;
    }
}
