/*
 * Holds an error number and error message for an error display and updates them from two named
 * SkinOutputEvent actions.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.androidlib.text.TextConverter;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public class CellOperatorDisplay_ERRskin extends CellOperatorDisplaySkin {
    public String errorNumber;
    public String errorMsg;

    public boolean showError;

    @Override
    public void onSkinEvent(SkinOutputEvent event) {
        // Any other action leaves both fields unchanged; a null action would make equals throw
        // NullPointerException.
        if (event.getAction().equals("SetErrorNumber"))
        {
            errorNumber = event.getArg1();
        }
        else if (event.getAction().equals("SetErrorMsg"))
        {
            // The message has its right-to-left words reordered and is then forced into
            // left-to-right order, both with windows-1257, while the number is stored as received.
            errorMsg = TextConverter.ReverseRtlWords(event.getArg1(), "windows-1257");
            errorMsg = TextConverter.ForceLtrCharSequence(errorMsg, "windows-1257");
        }
    }
}
