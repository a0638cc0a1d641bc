/*
 * Keeps the state of a programming display: an info header, an input line, clerk info and up to
 * 100 numbered lines in a PrgSkinLines. Line actions go to the line store; text actions replace a
 * field. SetInfo also empties the lines, so it must come before the SetLine events meant for it.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.androidlib.text.TextConverter;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public class CellOperatorDisplay_PRGskin extends CellOperatorDisplaySkin {
    public String info;

    public String inputLine;
    public String clerkInfo;

    public SkinLinesFixedSize skinLines;

    public CellOperatorDisplay_PRGskin() {
        skinLines = new PrgSkinLines();
    }

    @Override
    public void onSkinEvent(SkinOutputEvent event) {

        TextConverter textConverter = new TextConverter();


        switch (event.getAction()) {
            case "SetLine":
                skinLines.setLine(event.getArg1(), event.getArg2());
                break;

            case "SetActiveLine":
                skinLines.setActiveLine(event.getArg1());
                break;

            case "ScrollLinesUp":
                skinLines.scrollLinesUp();
                break;

            case "ScrollLinesDown":
                skinLines.scrollLinesDown();
                break;

            case "SetInfo":
                info = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
                info = TextConverter.ForceLtrCharSequence(info, "windows-1257");

                // Clearing here resets the line count and tells listeners to redraw every line.
                skinLines.clear();
                break;

            case "SetInputLine":
                // Arguments are comma-joined only while arg1 is non-null, so "3", null, "7" gives
                // "3,7" before conversion.
                inputLine = event.getArg1();

                if (inputLine != null && event.getArg2() != null )
                    inputLine += "," + event.getArg2();

                if (inputLine != null && event.getArg3() != null )
                    inputLine += "," + event.getArg3();

                inputLine = TextConverter.ReverseRtlWords(inputLine, "windows-1257");
                inputLine = TextConverter.ForceLtrCharSequence(inputLine, "windows-1257");

                break;

            case "SetClerkInfo":
                // Unlike the REG skin, clerk info is stored without right-to-left conversion.
                clerkInfo = event.getArg1();
                break;
        }
    }
}
