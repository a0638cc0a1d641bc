package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * Flags of a modifier line. All start false, so a new line is a user-selected amount modifier on a
 * regular line.
 */
public class ModifierLineFlags
{
    /**
     * true - the modifier is a percentage rate
     * false - the modifier is an amount
     */
    @Expose
    public boolean percentRate = false;
    /**
     * true - it's discount line
     * false - regular line
     */
    @Expose
    public boolean discount = false;
    /**
     * true - this is an automatic modifier
     * false - a user selected modifier
     */
    @Expose
    public boolean automatic = false;
}
