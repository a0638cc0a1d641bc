/*
 * One company location, with a name, an address and a single cash register. cashregister starts as
 * a new CashRegister, so a freshly built Location has a register object whose lists are still
 * null.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashRegister;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

public class Location {
    @Expose
    @XMLFieldPosition(1)
    public String name;

    @Expose
    @XMLFieldPosition(2)
    public Address streetAddress;

    @Expose
    @XMLFieldPosition(3)
    public CashRegister cashregister = new CashRegister();
}
