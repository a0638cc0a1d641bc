/*
 * Plain record of one payment in a cash transaction: type, amount, optional employee, currency,
 * optional exchange rate and reference, marked for Gson and numbered 1 to 6 for XML.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.StructureConstants;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

//=================================================================================================================================================================
//Class - Payment in Cash Transaction
//=================================================================================================================================================================
public class Payment
{
	public Payment() { };

	@XMLFieldPosition(1)
	@Expose
	public String paymentType;

	/**
	 * Paid amount starts as zero with scale two.
	 */
	@XMLFieldPosition(2)
	@Expose
	public BigDecimal paidAmnt = new BigDecimal("0.00");

	@XMLFieldPosition(3)
	@Expose
	public Integer empID; 		// Must be null if none.

	/**
	 * Each new Payment takes its currency code from StructureConstants at construction, so every
	 * payment gets it unless a caller overrides it.
	 */
	@XMLFieldPosition(4)
	@Expose
	public String curCode = StructureConstants.GetConstantStr(StructureConstants.Constants.CUR_CODE);

	/**
	 * Boxed Float, so the exchange rate stays null unless set.
	 */
	@XMLFieldPosition(5)
	@Expose
	public Float exchRt;

	@XMLFieldPosition(6)
	@Expose
	public String paymentRefID = "0";	// "0" when there is no payment reference, not null
}
