/*
 * Extends a department line with an item name, empty by default.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class DeptLineWithName extends DeptLine {
    @Expose
    public String itemName = "";
}
