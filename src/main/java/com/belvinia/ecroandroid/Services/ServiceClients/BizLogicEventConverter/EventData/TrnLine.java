package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures.TrnLineFlags;

public class TrnLine
{
/*!
    line type of trn line
*/
    @Expose
    public Trn.TrnLineType type = Trn.TrnLineType.TrnLineType_None;
/*!
    clerk that did this trn line
*/
    @Expose
    public int clerkNumber; // init zero only
/*!
    flags
*/
    @Expose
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
