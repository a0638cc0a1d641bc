/*
 * Plain record of one cash transaction: header values, lists of lines, VAT, discounts, roundings
 * and payments, then receipt data. Every field is marked for Gson with @Expose and numbered with
 * @XMLFieldPosition, and getKey identifies the item to its SAFTCollectionItem base by transaction
 * ID.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Discount;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Payment;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Rounding;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Vat;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;

//=================================================================================================================================================================
//Cash Transaction Class
//=================================================================================================================================================================
public class CashTransaction extends SAFTCollectionItem
{
	/**
	 * A public no-argument constructor is kept so reflective builders such as Gson can create
	 * empty instances and fill fields afterwards.
	 */
	public CashTransaction() { };

	@XMLFieldPosition(1)
	@Expose
	public int nr;			// Unique Transaction representation Number

	@XMLFieldPosition(2)
	@Expose
	public int transID;		// Transaction identifier

	@XMLFieldPosition(3)
	@Expose
	public String transType;

	/**
	 * Both amounts start as zero with scale two, so unset totals read "0.00" rather than null.
	 */
	@XMLFieldPosition(4)
	@Expose
	public BigDecimal transAmntIn = new BigDecimal("0.00");

	@XMLFieldPosition(5)
	@Expose
	public BigDecimal transAmntEx = new BigDecimal("0.00");

	@XMLFieldPosition(6)
	@Expose
	public String amntTp;

	@XMLFieldPosition(7)
	@Expose
	public int empID;

	@XMLFieldPosition(8)
	@Expose
	public String custSupID;

	/**
	 * Defaults to period 1 when the caller never sets a period.
	 */
	@XMLFieldPosition(9)
	@Expose
	public int periodNumber = 1;

	@Override
	public String getKey() {
		return String.valueOf(transID);
	}

	@XMLFieldPosition(10)
	@Expose
	public String transDate; 	
	
	@XMLFieldPosition(11)
	@Expose
	public String transTime; 

	/**
	 * These five lists start as null, not empty, until the builder assigns them.
	 */
	@XMLFieldPosition(12)
	@Expose
	public ArrayList<CtLine> ctLine; 

	@XMLFieldPosition(13)
	@Expose
	public ArrayList<Vat> vat; 

	@XMLFieldPosition(14)
	@Expose
	public ArrayList<Discount> discount; 

	@XMLFieldPosition(15)
	@Expose
	public ArrayList<Rounding> rounding; 

	@XMLFieldPosition(16)
	@Expose
	public ArrayList<Payment> payment;

	@XMLFieldPosition(17)
	@Expose
	public String signature;

	@XMLFieldPosition(18)
	@Expose
	public String keyVersion;

	@XMLFieldPosition(19)
	@Expose
	public String certificateData;

	/**
	 * Receipt number defaults to 1, while the copy and proforma counters default to 0.
	 */
	@XMLFieldPosition(21)
	@Expose
	public int receiptNum = 1;

	@XMLFieldPosition(22)
	@Expose
	public int receiptCopyNum;

	@XMLFieldPosition(23)
	@Expose
	public int receiptProformaNum;

	/**
	 * Both flags default to false, so a new transaction is neither void nor training unless set.
	 */
	@XMLFieldPosition(24)
	@Expose
	public boolean voidTransaction;

	@XMLFieldPosition(25)
	@Expose
	public boolean trainingID;		
	
}
