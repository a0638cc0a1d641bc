/*
 * Holds the sales screen state that screen events set. Each Set event overwrites its own text
 * field with the event value, while AddTrnLine and ClearTrnLines go to TransactionLines, which
 * notifies its own listener. Event types not handled here are ignored.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public class SalesDisplay extends DisplayHandler {

    public String info;
    public String priceLevel;
    public String subtotal;
    public TransactionLines trnLines = new TransactionLines();
    public String extraInfo;
    public String clerkInfo;
    public String inputLine;

    public SalesDisplay() {
    }

    public void handle(ScreenOutputEvent event) {

        switch (event.getEventType()){
            case "SetInfo":{
                info = event.getEventValue();
                break;
            }
            case "SetPriceLevel":{
                priceLevel = event.getEventValue();
                break;
            }
            case "SetClerkInfo":{
                clerkInfo = event.getEventValue();
                break;
            }
            case "SetExtraInfo":{
                extraInfo = event.getEventValue();
                break;
            }
            case "SetSubtotal":{
                subtotal = event.getEventValue();
                break;
            }
            case "SetInputLine":{
                // Value, extra1 and extra2 are comma-joined when present, e.g. "5", "x" and null
                // give "5,x"; a null value stays null.
                inputLine = event.getEventValue();
                if (inputLine != null && event.getEventExtra1() != null)
                    inputLine += ","+event.getEventExtra1();

                if (inputLine != null && event.getEventExtra2() != null)
                    inputLine += ","+event.getEventExtra2();

                break;
            }
            case "AddTrnLine":{
                // The event value is the line text and extra1 the mark name; an unknown mark name
                // makes addLine throw.
                trnLines.addLine(event.getEventValue(),event.getEventExtra1());
                break;
            }
            case "ClearTrnLines":{
                trnLines.clear();
                break;
            }
        }
    }
}
