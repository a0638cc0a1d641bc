package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

/**
 * Adds to ModifierLine which side produced the line; source has no default and stays null until
 * assigned.
 */
public class TotalModifierDataLine extends ModifierLine {
    public enum LineSource
    {
        LineSource_ECR,
        LineSource_RasPi
    }

    @a_2
    public LineSource source;
}
