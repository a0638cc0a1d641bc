/*
 * Mirrors a list screen from screen events into an info text, an input line and a LineStore
 * created with capacity 100. SetInfo replaces the info and also clears the lines, SetLine stores
 * extra1 joined with extra2 at the line number in the event value, and SetInputLine builds a
 * comma-joined input line.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public class ListScreenDisplay extends DisplayHandler{

    public String info;
    public LineStore lines = new LineStore(100);
    public String inputLine;

    public ListScreenDisplay() {
    }

    public void handle(ScreenOutputEvent event) {

        switch (event.getEventType()){
            case "SetInfo":{
                info = event.getEventValue();
                // Any lines set before a SetInfo event are wiped by it.
                lines.clear();
                break;
            }
            case "SetLine":{
                String text = event.getEventExtra1();
                // extra2 is appended without a separator and only when extra1 is non-null, so "A"
                // and "B" give "AB".
                if (text != null && event.getEventExtra2() != null)
                    text += event.getEventExtra2();

                lines.setLine(event.getEventValue(),text);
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
                // Parts are joined with commas: value "1", extra1 "2", extra2 "3" give "1,2,3"; a
                // null value leaves inputLine null whatever the extras are.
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
