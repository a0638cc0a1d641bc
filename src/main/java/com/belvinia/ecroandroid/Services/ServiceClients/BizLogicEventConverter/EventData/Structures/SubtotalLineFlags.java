/*
 * Two boolean flags for a subtotal line, both false until set and mapped by Gson through @Expose.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;

public class SubtotalLineFlags
{
/*!
    Total line?
*/
    @Expose
    public boolean total = false;

/*!
    Tender started?
*/
    @Expose
    public boolean tenderStarted = false;
};
