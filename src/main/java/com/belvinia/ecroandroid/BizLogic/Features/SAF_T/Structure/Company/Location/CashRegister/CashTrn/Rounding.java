/*
 * Holds one rounding amount, stored as text taken from a BigDecimal, marked for Gson and placed at
 * XML position 1.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

//=================================================================================================================================================================
//Rounding Class
//=================================================================================================================================================================
public class Rounding
{
	/**
	 * Stores BigDecimal.toString, so new BigDecimal("0.05") becomes "0.05"; a null argument throws
	 * NullPointerException.
	 */
	public Rounding(BigDecimal amntRounded) { roundingAmnt=(amntRounded.toString()); }

	@XMLFieldPosition(1)
	@Expose
	public String roundingAmnt;
}
