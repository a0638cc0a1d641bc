package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * Digit limits for the integer part of price entries. Both start at 0 until they are assigned.
 */
public class PriceLimits
{
     /**
     * The maximum allowed digits in the integer part of price entries.
     */
    @Expose
    public int maxDigitLimit = 0;
    /**
     * The minimum allowed digits in the integer part of price entries.
     */
    @Expose
    public int minDigitLimit = 0;
}
