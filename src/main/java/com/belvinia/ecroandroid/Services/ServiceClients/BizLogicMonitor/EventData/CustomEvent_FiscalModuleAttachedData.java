package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

/**
 * Data for the fiscal module attached event. Every field starts as an empty string, so a field
 * that was never set is empty rather than null.
 */
public class CustomEvent_FiscalModuleAttachedData
{
    public CustomEvent_FiscalModuleAttachedData()
    {
    }

    public @Expose
    String tseSerialNumberAsciiHex = "";     /* TSE serial number in ASCII hex format */

    public @Expose
    String tseSignatureAlgorithm = "";       /* TSE signature algorithm */
    public @Expose
    String tsePublicKeyAsciiHex = "";        /* TSE public key in ASCII hex format */
    public @Expose
    String tseLogMessageCertificate = "";    /* TSE log message certificate */

}
