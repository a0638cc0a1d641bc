/*
 * Holds one cash register's identity together with its event log and its cash transactions, as
 * public fields that Gson and the XML helper read; both lists stay null until a caller assigns
 * them.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.ArrayList;

public class CashRegister {
    @Expose
    @XMLFieldPosition(1)
    public String   registerID;
    @Expose
    @XMLFieldPosition(2)
    public String   regDesc;
    @Expose
    @XMLFieldPosition(3)
    public ArrayList<Event> event;
    @Expose
    @XMLFieldPosition(4)
    public ArrayList<CashTransaction> cashtransaction;

}
