/*
 * Pairs a clerk number with a tender type for a Gson-exposed event payload.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class ClerkTenderData {
    @Expose
    public int clerkNumber;
    @Expose
    public int tenderType;
}
