/*
 * Gson-exposed record of device, action and two data strings, without behaviour.
 */
package com.belvinia.ecroandroid.ui.grid.events;

import com.google.gson.annotations.Expose;

public class EcroEventOut
{
    @Expose
    public String device;
    @Expose
    public String action;
    @Expose
    public String data1;
    @Expose
    public String data2;
}
