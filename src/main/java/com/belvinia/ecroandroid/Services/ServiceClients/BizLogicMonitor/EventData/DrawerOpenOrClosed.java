/*
 * One payload for both drawer-opened and drawer-closed events, holding only the clerk number.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class DrawerOpenOrClosed {
    @Expose
    public int clerkNumber;
}
