package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

/** Data of System started event */
public class SystemStartedEventData
{
    public enum SystemStartType
    {
        /**
         * Default value until the kind of start is set.
         */
        SystemStartType_None,
        /** Cold start */
        SystemStartType_Cold,
        /** Warm start */
        SystemStartType_Warm,
        /** Safe warm start */
        SystemStartType_SafeWarm
    }
    /**
     * Starts as None. The counter and fiscal memory fields below have no default and stay null
     * unless set.
     */
    @Expose
    public SystemStartType systemStartType = SystemStartType.SystemStartType_None;

    /** Report counters state */
    @Expose
    public ReportCounters reportCounters;
    /** Receipt counters state */
    @Expose
    public ReceiptCounters receiptCounters;
    /** Fiscal memory data */
    @Expose
    public FiscalMemoryData fiscalMemoryData;
}
