/*
 * Extends ModifierLine with a source tag; source has no default, so it stays null until assigned.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

/* Total modifier data line */
public class TotalModifierDataLine extends ModifierLine
{
    /** Line source */
    public enum LineSource
    {
        LineSource_ECR,
        LineSource_RasPi
    }
    @Expose
    public LineSource source;
}
