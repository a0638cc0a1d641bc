/*
 * Builds the semicolon-joined transaction text that is signed for Denmark, in a long RSA form that
 * chains to the previous transaction and in a short form.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;

import java.text.DecimalFormat;

// Denmark signature data
public class SignatureData_dk {

    public static String getRSASignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter, final String[] parameters) {

        String result = "";
        // Needs the previous transaction number at index 0 and its date at index 1; a null or
        // shorter array returns an empty string, and extra elements are ignored.
        if( parameters == null || parameters.length < 2 ) {
            return result;
        }
        String previousTrxNr = parameters[0];
        String previousTrxDate = parameters[1];

        // setScale(2) without a rounding mode pads 10.5 to 10.50 but throws ArithmeticException
        // for 10.555; a null previous signature appears as the text "null".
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
