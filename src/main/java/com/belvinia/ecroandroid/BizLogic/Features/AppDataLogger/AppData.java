/*
 * One JSON log record written by AppDataLogger: a timestamp, the event kind, an app-state snapshot
 * and one section specific to the event.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AppData {
    public enum EventType {
        None,
        NfcScannerEvent,
        TrnFinished,
        TrnStarted,
        QrScannerEvent
    }

    @Expose
    public Date DateTime;

    @Expose
    public EventType Event = EventType.None;

    @SerializedName("AppData")
    public AppDataData appDataData = new AppDataData();

    /**
     * The event sections stay null unless the matching event fills them. Gson leaves null fields
     * out by default, so each record carries only its own section.
     */
    @SerializedName("NfcData")
    public AppDataNfcData appDataNfcData = null;

    @SerializedName("TrnData")
    public AppDataTrnData appDataTrnData = null;

    @SerializedName("QrData")
    public AppDataQrData appDataQrData = null;
}
