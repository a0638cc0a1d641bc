// Stand-in for the native register engine (libecro): the size of the engine's input event queue.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.ui.grid.cells.logic.CellEcroEventLogic")
public class ShadowCellEcroEventLogic {
    @Implementation
    protected static int GetMaxUserEventCount() {
        return 64;
    }
}
