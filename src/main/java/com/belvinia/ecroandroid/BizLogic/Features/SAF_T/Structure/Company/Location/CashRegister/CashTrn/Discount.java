/*
 * Plain record of one discount: its type, its amount (zero with scale two by default) and the
 * employee who gave it, marked for Gson and numbered 1 to 3 for XML.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

//=================================================================================================================================================================
//Discount Class
//=================================================================================================================================================================
public class Discount
{
	public Discount() { };

	@XMLFieldPosition(1)
	@Expose
	public String dscTp;

	@XMLFieldPosition(2)
	@Expose
	public BigDecimal dscAmnt = new BigDecimal("0.00");

	@XMLFieldPosition(3)
	@Expose
	public int empID;
}
