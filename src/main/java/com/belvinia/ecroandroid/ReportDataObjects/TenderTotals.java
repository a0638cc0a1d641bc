/*
 * Holds tender totals for Z1 and Z2: drawer amounts, plus tendered, cash-back, tip and sales
 * Totals. Each Totals holds an amount in local currency, an amount in tender currency, and a
 * count.
 */
package com.belvinia.ecroandroid.ReportDataObjects;

import com.belvinia.ecroandroid.DataObjects.Currency;

import java.math.BigDecimal;

public class TenderTotals {

	/**
	 * An inner (non-static) class, so each instance is created through a TenderTotals object, as
	 * in tenders.new Totals().
	 */
	public class Totals
	{
		public BigDecimal amountInLocalCurrency;
		public BigDecimal amountInTenderCurrency;
		public int count;

		/**
		 * Starts every field at zero, so sums can be added without null checks.
		 */
		public Totals() {
			amountInLocalCurrency = new BigDecimal(0);
			amountInTenderCurrency = new BigDecimal(0);
			count = 0;
		}
	}

	public BigDecimal inDrawerZ1;
	public BigDecimal inDrawerZ2;
	Currency currency;
	public Totals tenderedTotalZ1;
	public Totals tenderedTotalZ2;
	public Totals cashBackTotalZ2;
	public Totals cashBackTotalZ1;


	public Totals tipTotalZ1;
	public Totals tipTotalZ2;
	public Totals salesTotalZ2;
	public Totals salesTotalZ1;


	/**
	 * Only the two drawer amounts are set here; the Totals fields and currency stay null until
	 * they are assigned.
	 */
	public TenderTotals() {
		inDrawerZ1 = new BigDecimal(0);
		inDrawerZ2 = new BigDecimal(0);
	}
}
