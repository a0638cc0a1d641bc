/*
 * Void and error-correct flags for a transaction line; TrnLine creates a fresh instance of it in
 * its own constructor.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;

public class TrnLineFlags {
/*!
    Line void?
*/
    @Expose
    public boolean lineVoid = false;
/*!
    Line error correct?
*/
    @Expose
    public boolean errorCorrect = false;
};
