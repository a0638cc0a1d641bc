/*
 * Plain data holder for one cash register: its ID, description, event list and cash transaction
 * list, marked for Gson with @Expose and numbered 1 to 4 with @XMLFieldPosition.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

//=================================================================================================================================================================
//Cash Register Class
//=================================================================================================================================================================
public class CashRegister 
{
	@XMLFieldPosition(1)
	@Expose
	public String registerID; 

	@XMLFieldPosition(2)
	@Expose
	public String regDesc; 

	/**
	 * Both lists start as null, not empty, so code that reads them before they are assigned must
	 * handle null.
	 */
	@XMLFieldPosition(3)
	@Expose
	public ArrayList<Event> event; 

	// Cash transactions
	@XMLFieldPosition(4)
	@Expose
	public ArrayList<CashTransaction> cashtransaction; 
}
