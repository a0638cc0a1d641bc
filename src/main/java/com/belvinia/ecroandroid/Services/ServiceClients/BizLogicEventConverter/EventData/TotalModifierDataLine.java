/*
 * A modifier line tagged with one of two LineSource values; source stays null until something
 * assigns it.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

public class TotalModifierDataLine extends ModifierLine {
    public enum LineSource
    {
        LineSource_ECR,
        LineSource_RasPi
    }

    @Expose
    public LineSource source;
}
