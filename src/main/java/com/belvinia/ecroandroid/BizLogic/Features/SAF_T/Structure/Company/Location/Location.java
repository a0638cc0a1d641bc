/*
 * Plain record of one location: name, street address and one cash register, marked for Gson and
 * numbered 1 to 3 for XML.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashRegister;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

//=================================================================================================================================================================
//Location Class
//=================================================================================================================================================================
public class Location 
{		
	@XMLFieldPosition(1)
	@Expose
	public String name; 

	@XMLFieldPosition(2)
	@Expose
	public Address streetAddress; 
	
	/**
	 * The register is created along with the Location, so it is not null unless reassigned, while
	 * streetAddress stays null until set.
	 */
	@XMLFieldPosition(3)
	@Expose
	public CashRegister cashregister=new CashRegister();
}
