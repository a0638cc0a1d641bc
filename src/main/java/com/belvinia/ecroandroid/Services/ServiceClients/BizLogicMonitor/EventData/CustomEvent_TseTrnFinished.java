package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * The Date fields have no initializer and stay null until assigned. The number fields start at 0.
 */
public class CustomEvent_TseTrnFinished extends CustomEvent_TseTrnEvent
{
    public CustomEvent_TseTrnFinished()
    {
        super();
    }

    public @Expose long tseTrnNumber = 0;                     /* The transaction number */
    public @Expose String tseTrnFinishOperationProcessType = "";       /* The process type of the finishing operation */
    public @Expose long tseSignatureCounter = 0;              /* The TSE signature counter */
    public @Expose Date tseTrnStartTime;               /* The time of transaction start */
    public @Expose Date tseTrnFinishTime;              /* The time of transaction finished */
    /**
     * Signature, error and process data start empty, not null, when never set.
     */
    public @Expose String tseTrnSignature = "";
    public @Expose String tseError = "";
    public @Expose String tseProcessData = "";
}
