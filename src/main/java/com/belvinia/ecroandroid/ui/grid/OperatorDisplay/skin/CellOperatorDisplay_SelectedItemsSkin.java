/*
 * Keeps the state of a selected-items display: the same header, clerk, price level, input and
 * subtotal fields as the register skin, plus a list of transaction lines. Each action either edits
 * the list or replaces one field, and unlisted actions are ignored.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.androidlib.text.TextConverter;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public class CellOperatorDisplay_SelectedItemsSkin extends CellOperatorDisplaySkin {
    public String info;
    public String extraInfo;
    public String priceLevel;
    public String clerkInfo;
    public String inputLine;
    public String subtotal;
    public String trnLine;

    public SkinLines trnLines;

    public CellOperatorDisplay_SelectedItemsSkin() {
        trnLines = new SkinLines();
    }

    @Override
    public void onSkinEvent(SkinOutputEvent event) {

        TextConverter textConverter = new TextConverter();


        switch (event.getAction()) {
            case "AddTrnLine":
                // Passing true stores each transaction line as plain text, with no right-to-left
                // conversion, unlike the register skin.
                trnLines.add(event.getArg1(), event.getArg2(), true);
                break;

            case "ClearTrnLines":
                trnLines.clear();
                break;

            case "SetInfo":
                info = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
                info = TextConverter.ForceLtrCharSequence(info, "windows-1257");

            break;

            case "SetInputLine":
                inputLine = event.getArg1();

                // A null arg1 skips both joins; otherwise each non-null extra argument is appended
                // after a comma.
                if (inputLine != null && event.getArg2() != null )
                    inputLine += "," + event.getArg2();

                if (inputLine != null && event.getArg3() != null )
                    inputLine += "," + event.getArg3();

                inputLine = TextConverter.ReverseRtlWords(inputLine, "windows-1257");
                inputLine = TextConverter.ForceLtrCharSequence(inputLine, "windows-1257");

                break;

            case "SetExtraInfo":
                extraInfo = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
                extraInfo = TextConverter.ForceLtrCharSequence(extraInfo, "windows-1257");

                break;


            case "SetPriceLevel":
                priceLevel = event.getArg1();
                break;

            case "SetClerkInfo":
                clerkInfo = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
                clerkInfo = TextConverter.ForceLtrCharSequence(clerkInfo, "windows-1257");

                break;

            case "SetSubtotal":
                subtotal = event.getArg1();
                break;
        }
    }
}
