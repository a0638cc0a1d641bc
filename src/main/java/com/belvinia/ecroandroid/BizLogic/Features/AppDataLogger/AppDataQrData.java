/*
 * QR section of a record, holding the scanned code text.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger;

import com.google.gson.annotations.Expose;

public class AppDataQrData {
    @Expose
    public String QrCode;
}
