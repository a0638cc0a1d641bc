package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.a.b.a.SerializedField;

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

    public @SerializedField long tseTrnNumber = 0;                     /* The transaction number */
    public @SerializedField String tseTrnFinishOperationProcessType = "";       /* The process type of the finishing operation */
    public @SerializedField long tseSignatureCounter = 0;              /* The TSE signature counter */
    public @SerializedField Date tseTrnStartTime;               /* The time of transaction start */
    public @SerializedField Date tseTrnFinishTime;              /* The time of transaction finished */
    /**
     * Signature, error and process data start empty, not null, when never set.
     */
    public @SerializedField String tseTrnSignature = "";
    public @SerializedField String tseError = "";
    public @SerializedField String tseProcessData = "";
}
