/*
 * Adds ecrSerialNumber to the inherited fiscal memory fields for key export.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class KeyExportData extends FiscalMemoryData {
    @Expose
    public String ecrSerialNumber;
}
