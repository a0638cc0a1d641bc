package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnLine;
import com.google.gson.annotations.Expose;

/**
 * This extends TrnLine, so besides these two flags it carries TrnLine's fields.
 */
public class TenderLineFlags extends TrnLine
{
    /**
     * True if tender amount is defined\entered, false otherwise
     */
    @Expose
    public boolean amountEntered = false;
    /**
     * true if this is the last void tender line
     */
    @Expose
    public boolean lastVoidLine = false;
}
