/*
 * A sale or return line for a department, with a measurement unit name that defaults to empty.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.google.gson.annotations.Expose;

public class DeptLine extends SaleReturnLine {
    @Expose
    public Dept dept;
    @Expose
    public String measurementUnitName = "";
}
