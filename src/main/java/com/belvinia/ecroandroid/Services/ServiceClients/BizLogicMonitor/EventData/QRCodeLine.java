/*
 * Adds nothing to TrnLine; the QR code line classes extend it.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

public class QRCodeLine extends TrnLine {

}
