/*
 * Adds no fields to TrnLine; only its type distinguishes it.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

public class PregeneratedQRCodeLine extends TrnLine {

}
