package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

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

    public @Expose long tseTrnNumber = 0;                             /* The TSE Transaction number */
    public @Expose String tseTrnStartOperationProcessType = "";        /* The process type of the starting operation */
    public @Expose Date tseTrnStartTime;                       /* The time of transaction started */
    public @Expose String tseError = "";
}
