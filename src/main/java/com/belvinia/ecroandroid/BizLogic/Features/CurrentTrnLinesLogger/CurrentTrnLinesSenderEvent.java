/*
 * Event naming a stage of sending the current transaction lines; the response receiver raises the
 * started and finished names around each upload attempt.
 */
package com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger;

import java.util.EventObject;

public class CurrentTrnLinesSenderEvent extends EventObject
{

    public static final String SEND_CURRENT_TRN_LINES = "SendCurrentTrnLines";
    public static final String SENDING_CURRENT_TRN_LINES_STARTED = "SendingCurrentTrnLinesStarted";
    public static final String SENDING_CURRENT_TRN_LINES_FINISHED = "SendingCurrentTrnLinesFinished";

    private String mEventName;
    /**
     * The constructor does not set it, so it stays null unless a caller assigns it.
     */
    public String Text;

    public CurrentTrnLinesSenderEvent(final Object source, final String eventName){
        super(source);
        mEventName = eventName;
    }

    public String getEventName(){
        return mEventName;
    }
}
