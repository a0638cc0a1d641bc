/*
 * Holds department totals in two groups, Z1 and Z2, each pairing a net amount-and-quantity with
 * price look-up activity.
 */
package com.belvinia.ecroandroid.ReportDataObjects;

import com.belvinia.ecroandroid.DataObjects.Structures.AmountActivity;
import com.belvinia.ecroandroid.DataObjects.Structures.AmountQnty;

public class DeptTotals {

	public class Totals
	{
		public AmountQnty neto;
		public AmountActivity priceLookUps;
	}

	public Totals totalsZ1;
	public Totals totalsZ2;

}
