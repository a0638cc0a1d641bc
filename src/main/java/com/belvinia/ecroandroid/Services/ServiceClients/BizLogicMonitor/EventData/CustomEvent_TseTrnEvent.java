package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

/**
 * \brief   Common fields of the TSE transaction events.
 */
public abstract class CustomEvent_TseTrnEvent
{
    public CustomEvent_TseTrnEvent()
    {
    }

    /**
     * Starts as null, so any code reading it must handle a missing data line.
     */
    public @Expose
    TrnDataLine trnDataLine = null;             /* The transaction data line */
}
