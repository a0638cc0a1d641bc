/*
 * Holds public string constants naming four custom events, so callers share one spelling for each
 * event identifier.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

public class CustomEvents
{
    /**
     * These are compile-time constants, so Java copies their values into calling classes, which
     * must be recompiled after a value changes.
     */
    public static final String CUSTOM_EVENT_FISCAL_MODULE_ATTACHED = "FiscalModuleAttached";
    public static final String CUSTOM_EVENT_EXPORT_DSFINVK_DATA = "ExportDSFinVKData";
    public static final String CUSTOM_EVENT_TSE_TRN_STARTED = "TseTrnStarted";
    public static final String CUSTOM_EVENT_TSE_TRN_FINISHED = "TseTrnFinished";
}
