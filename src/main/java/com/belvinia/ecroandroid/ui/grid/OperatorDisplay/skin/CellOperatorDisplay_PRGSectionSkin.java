/*
 * Keeps the state of a programming-section display: an info header, an input line and up to 100
 * numbered lines in a PrgSkinLines. Event actions either edit the lines, move the active line and
 * scroll, or replace the header or input text after right-to-left conversion. Setting the info
 * also empties the line list, so line contents must be sent after SetInfo.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.androidlib.text.TextConverter;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public class CellOperatorDisplay_PRGSectionSkin extends CellOperatorDisplaySkin {
    public String info;

    public String inputLine;

    public SkinLinesFixedSize skinLines;

    public CellOperatorDisplay_PRGSectionSkin() {
        skinLines = new PrgSkinLines();
    }

    @Override
    public void onSkinEvent(SkinOutputEvent event) {

        TextConverter textConverter = new TextConverter();


        switch (event.getAction()) {
            case "SetLine":
                // Arg3 is glued onto arg2 with no separator, and only when arg2 is non-null; for
                // example "Tax" and "1" give "Tax1".
                String line = event.getArg2();
                if (line != null && event.getArg3() != null ) {
                    line += event.getArg3();
                }
                skinLines.setLine(event.getArg1(), line);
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

                // A new header starts a new set of lines, so every stored line is dropped and
                // listeners get linesChanged.
                skinLines.clear();
                break;

            case "SetInputLine":
                inputLine = event.getArg1();

                // Present arguments are joined with commas, and a null arg1 stops all joining; for
                // example "12", "5" and null give "12,5".
                if (inputLine != null && event.getArg2() != null )
                    inputLine += "," + event.getArg2();

                if (inputLine != null && event.getArg3() != null )
                    inputLine += "," + event.getArg3();

                inputLine = TextConverter.ReverseRtlWords(inputLine, "windows-1257");
                inputLine = TextConverter.ForceLtrCharSequence(inputLine, "windows-1257");

                break;
        }
    }
}
