/*
 * Holds modifier activity totals for Z1 and Z2. Both are marked @Expose, so Gson's exposed-only
 * mode writes them.
 */
package com.belvinia.ecroandroid.ReportDataObjects;

import com.belvinia.ecroandroid.DataObjects.Structures.AmountActivity;
import com.google.gson.annotations.Expose;

public class ModifierTotals {

	@Expose
	public AmountActivity totalsZ1;
	@Expose
	public AmountActivity totalsZ2;

	
}
