/*
 * Holds company name and address fields plus a signing key and its version. Unlike many payloads
 * here, its strings have no defaults, so unset fields stay null and readers must check them before
 * use.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class FiscalMemoryData {
    @Expose
    public String companyPlaceName;
    @Expose
    public String companyPostCode;
    @Expose
    public String companyStreet;
    @Expose
    public String companyLand;
    @Expose
    public String companyName;
    @Expose
    public String signingKey;
    @Expose
    public int signingKeyVersion;

    @Expose
    public String companyTaxpayerRegistrationNumber;

    @Expose
    public String companyVatRegistrationNumber;

}
