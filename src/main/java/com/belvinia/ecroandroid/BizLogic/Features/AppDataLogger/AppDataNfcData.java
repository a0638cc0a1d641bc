/*
 * NFC section of a record, copied from an NfcScannerEvent.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger;

import com.google.gson.annotations.Expose;

public class AppDataNfcData {
    @Expose
    public String SerialNo;
    @Expose
    public String CardType;
}
