/*
 * A sale or return line carrying a Plu and its Dept, both null until set.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;
import com.google.gson.annotations.Expose;

public class PluLine extends SaleReturnLine {
    @Expose
    public Dept dept;
    @Expose
    public Plu  plu;
}
