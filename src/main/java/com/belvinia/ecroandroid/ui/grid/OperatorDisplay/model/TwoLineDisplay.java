/*
 * Stores the first and second line texts from SetLine1 and SetLine2 events and ignores every other
 * event type.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public class TwoLineDisplay extends DisplayHandler {

    public String line1;
    public String line2;

    public TwoLineDisplay() {
    }

    @Override
    public void handle(ScreenOutputEvent event) {
        if (event.getEventType().equals("SetLine1"))
            line1 = event.getEventValue();
        else if (event.getEventType().equals("SetLine2"))
            line2 = event.getEventValue();
    }
}
