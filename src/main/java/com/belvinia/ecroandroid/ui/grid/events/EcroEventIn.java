/*
 * Gson-exposed record of device, action and two argument strings, without behaviour.
 */
package com.belvinia.ecroandroid.ui.grid.events;

import com.google.gson.annotations.Expose;

public class EcroEventIn
{
    @Expose
    public String device;
    @Expose
    public String action;
    @Expose
    public String arg1;
    @Expose
    public String arg2;
}
