package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;

/**
 * Every TrnLine constructor creates one of these; both flags start false.
 */
public class TrnLineFlags {
/*!
    Line void?
*/
    @a_2
    public boolean lineVoid = false;
/*!
    Line error correct?
*/
    @a_2
    public boolean errorCorrect = false;
};
