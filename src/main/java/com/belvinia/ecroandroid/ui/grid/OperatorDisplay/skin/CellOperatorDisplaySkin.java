/*
 * Abstract base for display skins whose state is updated from SkinOutputEvent actions.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

@Deprecated
public abstract class CellOperatorDisplaySkin {
    public abstract void onSkinEvent(SkinOutputEvent event);
}
