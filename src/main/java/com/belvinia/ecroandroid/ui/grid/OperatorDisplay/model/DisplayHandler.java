/*
 * Abstract base for screen handlers, each consuming one ScreenOutputEvent at a time through
 * handle.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

@Deprecated
public abstract class DisplayHandler {

    public abstract void handle(ScreenOutputEvent event);
}
