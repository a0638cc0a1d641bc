/*
 * Keeps the error number and message taken from SetErrorNumber and SetErrorMsg events and ignores
 * every other event type.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public class ErrorDisplay extends DisplayHandler{

    /**
     * handle never sets this flag; it changes only if other code assigns it.
     */
    public boolean errorPending;
    public String errorNumber;
    public String errorMessage;

    public ErrorDisplay() {
    }

    @Override
    public void handle(ScreenOutputEvent event) {
        if (event.getEventType().equals("SetErrorNumber"))
            errorNumber = event.getEventValue();
        else if (event.getEventType().equals("SetErrorMsg"))
            errorMessage = event.getEventValue();
    }
}
