package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TrnLineFlags;

public class TrnLine
{
/*!
    line type of trn line
*/
    @a_2
    public Trn.TrnLineType type = Trn.TrnLineType.TrnLineType_None;
/*!
    clerk that did this trn line
*/
    @a_2
    public int clerkNumber; // init zero only
/*!
    flags
*/
    @a_2
    public TrnLineFlags flags;
    /**
     * Every line, including every subclass, starts with a non-null flags object; clerkNumber
     * relies on Java's default zero.
     */
    public TrnLine()
    {
        flags = new TrnLineFlags();
    }
};
