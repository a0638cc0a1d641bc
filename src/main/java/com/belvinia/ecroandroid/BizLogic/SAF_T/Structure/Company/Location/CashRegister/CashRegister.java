package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.ArrayList;

/**
 * event and cashtransaction start null rather than empty, so callers must create the lists before
 * adding to them.
 */
public class CashRegister {
    @a_2
    @XMLFieldPosition(1)
    public String   registerID;
    @a_2
    @XMLFieldPosition(2)
    public String   regDesc;
    @a_2
    @XMLFieldPosition(3)
    public ArrayList<Event> event;
    @a_2
    @XMLFieldPosition(4)
    public ArrayList<CashTransaction> cashtransaction;

}
