package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.a.b.a.SerializedField;

import java.util.Date;

/**
 * tseTrnNumber is 0 and tseTrnStartTime is null until set. tseError starts as an empty string.
 */
public class CustomEvent_TseTrnStarted extends CustomEvent_TseTrnEvent
{
    /**
     * The constructor
     */
    public CustomEvent_TseTrnStarted()
    {
        super();
    }

    public @SerializedField long tseTrnNumber = 0;                             /* The TSE Transaction number */
    public @SerializedField String tseTrnStartOperationProcessType = "";        /* The process type of the starting operation */
    public @SerializedField Date tseTrnStartTime;                       /* The time of transaction started */
    public @SerializedField String tseError = "";
}
