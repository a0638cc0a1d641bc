package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;

import java.text.DecimalFormat;

// generic variant; country specific signature data is built in the SignatureData_xx classes
public class SignatureData {
    /**
     * Returns an empty string whatever the arguments; the country classes build the actual data.
     */
    public static String getSignatureDataStr(final String lastTrnSignatureInBase64, final CashTransaction trn, DecimalFormat formatter,  final String[] parameters) {
        return "";
    }
}
