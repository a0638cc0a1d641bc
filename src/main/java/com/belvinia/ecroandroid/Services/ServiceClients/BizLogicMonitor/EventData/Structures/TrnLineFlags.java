package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * Void state of a transaction line. Both flags start false.
 */
public class TrnLineFlags
{
    /**
     * True if the current line is void, false if it exists.
     */
    @Expose
    public boolean lineVoid = false;
    /**
     * True if the next void will error correct the ongoing item.
     */
    @Expose
    public boolean errorCorrect = false;
}
