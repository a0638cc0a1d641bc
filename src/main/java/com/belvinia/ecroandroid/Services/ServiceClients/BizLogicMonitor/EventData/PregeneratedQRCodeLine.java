/*
 * Adds no fields to QRCodeLine; only its type sets it apart.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

public class PregeneratedQRCodeLine extends QRCodeLine {
}
