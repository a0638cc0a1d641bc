/*
 * Plain record of one line of a cash transaction: article, quantity, inclusive and exclusive
 * amounts, employee, time, its own VAT and a discount list, all marked for Gson and numbered for
 * XML. addDiscount is the only behaviour and swaps in a one-entry discount list.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;

//=================================================================================================================================================================
//Class - Line in Cash Transaction
//=================================================================================================================================================================
public class CtLine
{
	public CtLine() { };
	
	@XMLFieldPosition(1)
	@Expose
	public long nr;

	@XMLFieldPosition(2)
	@Expose
	public int lineID;

	@XMLFieldPosition(3)
	@Expose
	public String lineType;

	@XMLFieldPosition(4)
	@Expose
	public int artGroupID;

	/**
	 * Boxed Long, so the article ID can be null, unlike the primitive artGroupID which defaults to
	 * 0.
	 */
	@XMLFieldPosition(5)
	@Expose
	public Long artID;

	/**
	 * Quantity starts as zero with scale zero, while the two amounts below start with scale two.
	 */
	@XMLFieldPosition(6)
	@Expose
	public BigDecimal qnt = new BigDecimal (0); 

	@XMLFieldPosition(7)
	@Expose
	public BigDecimal lineAmntIn = new BigDecimal("0.00");

	@XMLFieldPosition(8)
	@Expose
	public BigDecimal lineAmntEx = new BigDecimal("0.00");

	@XMLFieldPosition(9)
	@Expose
	public String amntTp;

	@XMLFieldPosition(10)
	@Expose
	public int empID;

	@XMLFieldPosition(11)
	@Expose
	public String cashTransLineDescr; 

	@XMLFieldPosition(12)
	@Expose
	public String lineDate; 

	@XMLFieldPosition(13)
	@Expose
	public String lineTime; 

	/**
	 * Each line gets its own Vat object up front, so vat is not null unless reassigned.
	 */
	@XMLFieldPosition(14)
	@Expose
	public Vat vat = new Vat();

	@XMLFieldPosition(15)
	@Expose
	public ArrayList<Discount> discount;

	// Replaces any previous discounts with the given one
	public void addDiscount(Discount newDiscount){	
		// A fresh list on each call drops earlier entries, so afterwards the list holds exactly
		// one discount; another holder of the old list still sees the old entries.
		discount=new ArrayList<>(); 
		int index = 0;
		// Inserting at index 0 of the new empty list is the same as appending.
		discount.add(index,newDiscount); 	
	}
}
