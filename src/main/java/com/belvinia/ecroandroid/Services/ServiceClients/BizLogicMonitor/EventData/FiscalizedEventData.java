/*
 * Gives company identity and tax registration identifier together with an isFiscalized flag that
 * defaults to false.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class FiscalizedEventData {
    @Expose
    public String companyIdent = "";
    @Expose
    public String companyName = "";
    @Expose
    public String taxRegIdent = "";

    @Expose
    public boolean isFiscalized = false;
}
