/*
 * Mirrors a program screen from screen events into info, clerk info, input line and a LineStore
 * created with capacity 100. SetInfo also clears the lines, so line events that came before it are
 * wiped, and SetInputLine joins the value and any present extras with commas.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public class ProgramDisplay extends DisplayHandler{

    public String info;
    public LineStore lines = new LineStore(100);
    public String clerkInfo;
    public String inputLine;

    public ProgramDisplay() {

    }

    public void handle(ScreenOutputEvent event) {

        switch (event.getEventType()){
            case "SetInfo":{
                info = event.getEventValue();
                lines.clear();
                break;
            }
            case "SetClerkInfo":{
                clerkInfo = event.getEventValue();
                break;
            }
            case "SetLine":{
                // extra1 is stored as it is; null or empty text leaves the stored line unchanged.
                lines.setLine(event.getEventValue(),event.getEventExtra1());
                break;
            }
            case "SetActiveLine":{
                lines.setActiveLine(event.getEventValue());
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
            case "SetInputLine":{
                // A null value keeps inputLine null even when extras are present; otherwise each
                // non-null extra is added after a comma, e.g. "7" and extra2 "9" give "7,9".
                inputLine = event.getEventValue();
                if (inputLine != null && event.getEventExtra1() != null)
                    inputLine += ","+event.getEventExtra1();

                if (inputLine != null && event.getEventExtra2() != null)
                    inputLine += ","+event.getEventExtra2();

                break;
            }

        }

    }


}
