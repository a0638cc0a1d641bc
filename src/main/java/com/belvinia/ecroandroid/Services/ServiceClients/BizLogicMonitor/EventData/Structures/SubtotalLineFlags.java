package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * State of a sub-total line. Both flags start false.
 */
public class SubtotalLineFlags
{
     /**
     * True if and only if a total was pressed for this sub-total line.
     */
    @Expose
    public boolean total = false;
    /**
     * True if and only if a tender was started for this sub-total.
     */
    @Expose
    public boolean tenderStarted = false;
}
