/*
 * Carries an array of Tax definitions as the day-opened event payload.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Tax;
import com.google.gson.annotations.Expose;

public class DayOpenedEventData {
    @Expose
    public Tax[] taxArray;
}
