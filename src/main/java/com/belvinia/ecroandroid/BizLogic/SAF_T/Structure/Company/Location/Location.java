package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashRegister;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

/**
 * name and streetAddress start null, but cashregister is created up front, so a new Location
 * always has one.
 */
public class Location {
    @a_2
    @XMLFieldPosition(1)
    public String name;

    @a_2
    @XMLFieldPosition(2)
    public Address streetAddress;

    @a_2
    @XMLFieldPosition(3)
    public CashRegister cashregister = new CashRegister();
}
