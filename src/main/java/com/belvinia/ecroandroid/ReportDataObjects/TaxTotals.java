/*
 * Holds tax totals for Z1 and Z2, each with taxable, taxable-with-tax, return and tax amounts,
 * plus one grand total.
 */
package com.belvinia.ecroandroid.ReportDataObjects;

import java.math.BigDecimal;

public class TaxTotals {

	public class Totals
	{
		public BigDecimal taxable;
		public BigDecimal taxableWithTax;
		public BigDecimal taxableReturn;
		public BigDecimal tax;
	}

	public Totals taxTotalsZ1;
	public Totals taxTotalsZ2;
	public BigDecimal taxGrandTotals;

	
}
