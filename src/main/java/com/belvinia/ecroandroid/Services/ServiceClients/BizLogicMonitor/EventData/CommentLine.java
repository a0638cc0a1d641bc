/*
 * A transaction line carrying free text, which defaults to empty rather than null.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class CommentLine extends TrnLine {
    @Expose
    public String text = "";
}
