package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;

/**
 * Both flags default to false and are set independently of each other.
 */
public class SubtotalLineFlags
{
/*!
    Total line?
*/
    @a_2
    public boolean total = false;

/*!
    Tender started?
*/
    @a_2
    public boolean tenderStarted = false;
};
