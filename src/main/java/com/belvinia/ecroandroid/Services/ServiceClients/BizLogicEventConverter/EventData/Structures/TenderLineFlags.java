/*
 * Tender line flags that also inherit TrnLine's line type, clerk number and flags object, so Gson
 * serializes those alongside these two booleans.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TrnLine;

public class TenderLineFlags extends TrnLine {
/*!
    amount entered
*/
    @Expose
    public boolean amountEntered = false;
/*!
    last void line
*/
    @Expose
    public boolean lastVoidLine = false;
};
