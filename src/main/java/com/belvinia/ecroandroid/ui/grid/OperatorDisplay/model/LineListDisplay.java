/*
 * Routes screen events to a LineDisplayList: Initialize clears it, SetLine and SetLineSelect use
 * the event value as the line number with extra1 as text or count, SetActiveLine sets the active
 * line, and the two scroll events shift lines.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public class LineListDisplay extends DisplayHandler{

    public LineDisplayList lines = new LineDisplayList();

    public LineListDisplay() {

    }

    public void handle(ScreenOutputEvent event) {
        // Event types not listed below have no effect.
        switch (event.getEventType()){
            case "Initialize":{
                lines.clear();
                break;
            }
            case "SetLine":{
                lines.setLine(event.getEventValue(),event.getEventExtra1());
                break;
            }
            case "SetActiveLine":{
                lines.setActiveLine(event.getEventValue());
                break;
            }
            case "SetLineSelect":{
                lines.setLineSelect(event.getEventValue(),event.getEventExtra1());
                break;
            }
            case "ScrollLinesUp":{
                lines.scrollUp();
                break;
            }
            case "ScrollLinesDown":{
                lines.scrollDown();
                break;
            }
        }

    }

}
