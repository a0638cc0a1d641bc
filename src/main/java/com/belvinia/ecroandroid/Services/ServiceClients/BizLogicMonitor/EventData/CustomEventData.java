/*
 * Holds a custom event name and its JSON payload, which defaults to an empty object.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class CustomEventData {
    @Expose
    public String eventName = "";

    @Expose
    public String eventDataJson = "{}";
}
