package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.a.b.a.SerializedField;

/**
 * Data for the fiscal module attached event. Every field starts as an empty string, so a field
 * that was never set is empty rather than null.
 */
public class CustomEvent_FiscalModuleAttachedData
{
    public CustomEvent_FiscalModuleAttachedData()
    {
    }

    public @SerializedField
    String tseSerialNumberAsciiHex = "";     /* TSE serial number in ASCII hex format */

    public @SerializedField
    String tseSignatureAlgorithm = "";       /* TSE signature algorithm */
    public @SerializedField
    String tsePublicKeyAsciiHex = "";        /* TSE public key in ASCII hex format */
    public @SerializedField
    String tseLogMessageCertificate = "";    /* TSE log message certificate */

}
