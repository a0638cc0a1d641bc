/*
 * Transaction line holding free text, which starts as an empty string, not null.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

public class CommentLine extends TrnLine {

    @Expose
    public String   text                = "";
}
