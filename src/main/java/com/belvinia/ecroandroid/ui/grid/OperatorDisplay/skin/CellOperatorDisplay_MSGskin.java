/*
 * Keeps two message lines for a message display, each set from its own SkinOutputEvent action
 * after right-to-left text conversion.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.androidlib.text.TextConverter;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public class CellOperatorDisplay_MSGskin extends CellOperatorDisplaySkin {
    public String msgLine1;
    public String msgLine2;

    @Override
    public void onSkinEvent(SkinOutputEvent event) {
        if (event.getAction().equals("SetLine1"))
        {
            // The word reversal runs first and its result is then forced to left-to-right order,
            // both with windows-1257, so the stored line is ready to draw as is.
            msgLine1 = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
            msgLine1 = TextConverter.ForceLtrCharSequence(msgLine1, "windows-1257");
        }
        else if (event.getAction().equals("SetLine2"))
        {
            msgLine2 = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
            msgLine2 = TextConverter.ForceLtrCharSequence(msgLine2, "windows-1257");
        }
    }
}
