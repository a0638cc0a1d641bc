/*
 * Groups text fields that identify a device for Gson; every field starts as an empty string, so
 * unset fields serialize as empty rather than being left out.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Structures;

import com.google.gson.annotations.Expose;

/**
 *Structure of EcrId
 */
public class EcrId {
    @Expose
    public String pcbId = "";
    @Expose
    public String pcbIdCrc8 = "";
    @Expose
    public String modelId = "";
    @Expose
    public String appVersion = "";
    @Expose
    public String country = "";
    @Expose
    public String manufacturer = "";
}
