/*
 * Holds one GPS reading, tagged with the event that triggered it, for JSON serialization with
 * Gson. The event fields carry @Expose, and the nested NFC, transaction and QR data stay null
 * unless set. The GPS measurements carry @SerializedName with their own field names and stay at -1
 * until assigned.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GpsData {
    /**
     * Names what triggered a reading; None is the default when no event is set.
     */
    public enum EventType {
        None,
        NfcScannerEvent,
        TrnFinished,
        QrScannerEvent,
        Timer,
    }

    @Expose
    public Date DateTime;
    @Expose
    public EventType Event = EventType.None;
    @Expose
    public GpsNfcData GpsNfcData = null;
    @Expose
    public GpsTrnData GpsTrnData = null;
    @Expose
    public GpsQrData GpsQrData = null;

    @SerializedName("GpsLatitude")
    public double GpsLatitude = -1;
    @SerializedName("GpsLongitude")
    public double GpsLongitude = -1;
    @SerializedName("GpsAltitudeMeters")
    public double GpsAltitudeMeters = -1;
    @SerializedName("GpsSpeedMetersPerSecond")
    public float GpsSpeedMetersPerSecond = -1;
    @SerializedName("GpsBearingDegrees")
    public float GpsBearingDegrees = -1;
    @SerializedName("GpsHorizontalAccuracyMeters")
    public float GpsHorizontalAccuracyMeters = -1;
    @SerializedName("GpsVerticalAccuracyMeters")
    public float GpsVerticalAccuracyMeters = -1;
    @SerializedName("GpsSpeedAccuracyMetersPerSecond")
    public float GpsSpeedAccuracyMetersPerSecond = -1;
    @SerializedName("GpsBearingAccuracyDegrees")
    public float GpsBearingAccuracyDegrees = -1;

}
