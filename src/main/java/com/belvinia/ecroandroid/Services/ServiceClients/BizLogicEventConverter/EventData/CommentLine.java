package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

public class CommentLine extends TrnLine {

    /**
     * Defaults to an empty string, so a newly built line never holds null text.
     */
    @a_2
    public String   text                = "";
}
