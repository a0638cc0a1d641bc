/*
 * Plain record of one VAT entry: code, percentage, amount, amount type and base amount, marked for
 * Gson and numbered 1 to 5 for XML; new entries start with zero values.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

//=================================================================================================================================================================
//Class - VAT in Cash Transaction
//=================================================================================================================================================================
public class Vat
{
	public Vat() { };
	@XMLFieldPosition(1)
	@Expose
	public int vatCode;

	/**
	 * The percentage starts as zero with scale zero, while vatAmnt and vatBasAmnt start as "0.00".
	 */
	@XMLFieldPosition(2)
	@Expose
	public BigDecimal vatPerc = new BigDecimal(0);

	@XMLFieldPosition(3)
	@Expose
	public BigDecimal vatAmnt = new BigDecimal("0.00");

	@XMLFieldPosition(4)
	@Expose
	public String vatAmntTp;

	@XMLFieldPosition(5)
	@Expose
	public BigDecimal vatBasAmnt = new BigDecimal("0.00");
}
