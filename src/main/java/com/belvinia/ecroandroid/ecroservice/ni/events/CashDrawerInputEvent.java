/*
 * Carries a drawer state string and formats it as "CashDrawer,<state>", e.g. "CashDrawer,Open".
 * toMessage does not check the state against the three constants, so any non-null string is sent.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class CashDrawerInputEvent extends InputEvent
{
    public static final String     DRAWER_OPEN   = "Open";
    public static final String     DRAWER_CLOSED = "Closed";
    public static final String     DRAWER_ERROR  = "Error";

    public String drawerState;

    public CashDrawerInputEvent(String drawerState)
    {
        this.drawerState = drawerState;
    }

    @Override
    String toMessage()
    {
        if (drawerState != null)
            return "CashDrawer," + drawerState;
        else
            return null;
    }
}
