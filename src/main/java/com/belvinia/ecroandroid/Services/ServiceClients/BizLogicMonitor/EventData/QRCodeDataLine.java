/*
 * A QR code line carrying its data string, which is null until set.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class QRCodeDataLine extends QRCodeLine {

    @Expose
    public String data;
}
