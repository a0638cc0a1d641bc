/*
 * Passes list-display events to a LstSkinLines of capacity 14, which holds the line contents,
 * active line, scrolling and per-line selection counts. Initialize empties the lines, and the
 * other actions hand their string arguments straight through to the matching LstSkinLines method.
 * Actions that are not listed are ignored.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public class CellOperatorDisplay_LSTskin extends CellOperatorDisplaySkin {
    public LstSkinLines skinLines;

    public CellOperatorDisplay_LSTskin() {
        skinLines = new LstSkinLines();
    }

    @Override
    public void onSkinEvent(SkinOutputEvent event) {
        // A switch on a null action string throws NullPointerException.
        switch (event.getAction()) {
                case "Initialize":
                {
                    skinLines.clear();
                    break;
                }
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

                case "SetLineSelect":
                skinLines.setLineSelect(event.getArg1(), event.getArg2());
                break;
        }
    }
}
