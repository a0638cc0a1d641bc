package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TrnLine;

/**
 * Extending TrnLine also gives these flags type, clerkNumber and a nested TrnLineFlags.
 */
public class TenderLineFlags extends TrnLine {
/*!
    amount entered
*/
    @a_2
    public boolean amountEntered = false;
/*!
    last void line
*/
    @a_2
    public boolean lastVoidLine = false;
};
