package com.solralio.commerce.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * This entity represents the differing totals for a given basket.<br>
 * All values stored are Nullable and the owner should acknowledge this condition.<br>
 **/
public class AmountTotals
{
	/**
	 * Wrapper over a payment_sdk component. Every getter returns null for a field that is not set.
	 */
	private com.solralio.payment_sdk.AmountTotals mPsdkComponent;

	/**
	 * Returns a fresh instance on each call, so callers never share one unset object.
	 */
	public static @NonNull AmountTotals getUnsetAmountTotals() {
		return new AmountTotals();
	}

	public AmountTotals()
	{
		setPsdkComp(com.solralio.payment_sdk.AmountTotals.create(true));
	}
	/**
	 * Shares the underlying component with toClone, so later changes through either instance show
	 * in both.
	 */
	public AmountTotals(@NonNull AmountTotals toClone)
	{
		setPsdkComp(toClone.getPsdkComp());
	}

	public AmountTotals(com.solralio.payment_sdk.AmountTotals amountTotals)
	{
		setPsdkComp(amountTotals);
	}

	private void setPsdkComp(com.solralio.payment_sdk.AmountTotals amountTotals) { this.mPsdkComponent = amountTotals; }
	private @NonNull com.solralio.payment_sdk.AmountTotals getPsdkComp() { return mPsdkComponent; }
	public com.solralio.payment_sdk.AmountTotals getPsdkComp_AmountTotals() { return mPsdkComponent; }

	/**
	 * @return the subtotal, or null if not set
	 */
	@Nullable
	public BigDecimal getSubtotal()
	{
		return Util.getAsBigDecimal(getPsdkComp().getSubtotal());
	}

	/**
	 * @param subtotal {@link BigDecimal}, positive or negative
	 * @return This instance
	 */
	public AmountTotals setSubtotal( @Nullable BigDecimal subtotal)
	{
		getPsdkComp().setSubtotal(Util.getAsDecimal(subtotal));
		return this;
	}

	/**
	 * This is the total tax related to the value returned by <code>getSubtotal()</code>.
	 *
	 * @return tax, or null if not set
	 */
	@Nullable
	public BigDecimal getTax()
	{
		return Util.getAsBigDecimal(getPsdkComp().getTax());
	}
	/**
	 * @param tax {@link BigDecimal}, positive or negative
	 * @return This instance
	 */
	public AmountTotals setTax( @Nullable BigDecimal tax)
	{
		getPsdkComp().setTax(Util.getAsDecimal(tax));
		return this;
	}

	/**
	 * @return total, or null if not set
	 */
	@Nullable
	public BigDecimal getTotal()
	{
		return Util.getAsBigDecimal(getPsdkComp().getTotal());
	}

	/**
	 * @param total {@link BigDecimal}, positive or negative
	 * @return This instance
	 */
	public AmountTotals setTotal( @Nullable BigDecimal total)
	{
		getPsdkComp().setTotal(Util.getAsDecimal(total));
		return this;
	}

	/**
	 * @return gratuity, or null if not set
	 */
	@Nullable
	public BigDecimal getGratuity()
	{
		return Util.getAsBigDecimal(getPsdkComp().getGratuity());
	}
	/**
	 * @param gratuity {@link BigDecimal}, positive or negative
	 * @return This instance
	 */
	public AmountTotals setGratuity(@Nullable BigDecimal gratuity )
	{
		getPsdkComp().setGratuity(Util.getAsDecimal(gratuity));
		return this;
	}

	/**
	 * @return each pair identifies a specific type of tax and the value of the calculated tax
	 */
	@Nullable
	public HashMap<String, BigDecimal> getTaxesWithCodes()
	{
		// Always builds a new map of converted values. Editing the returned map does not change
		// these totals; use the setters for that.
		final HashMap<String, BigDecimal> japsmas = new HashMap<>();
		getPsdkComp().getTaxesWithCodes().entrySet().stream().forEach(taxInfo -> japsmas.put(taxInfo.getKey(), Util.getAsBigDecimal(taxInfo.getValue())));
		return japsmas;
	}

	/**
	 * @param taxesWithCodes tax values keyed by tax code
	 * @return This instance
	 */
	public AmountTotals setTaxesWithCodes(@Nullable final HashMap<String, BigDecimal> taxesWithCodes)
	{
		final HashMap<String, com.solralio.payment_sdk.Decimal> japsmas = new HashMap<>();
		// Each value is converted to the component decimal type before the new map is handed over.
		if (taxesWithCodes != null)
			taxesWithCodes.entrySet().stream().forEach(taxInfo -> japsmas.put(taxInfo.getKey(), Util.getAsDecimal(taxInfo.getValue())));
		getPsdkComp().setTaxesWithCodes(japsmas);
		return this;
	}

	/**
	 * @param taxCode Tax code for this tax value
	 * @param taxValue Value of the tax
	 * @return This instance
	 */
	public AmountTotals addTaxWithCode(@Nullable final String taxCode, @Nullable final BigDecimal taxValue)
	{
		getPsdkComp().addTaxWithCode(taxCode, Util.getAsDecimal(taxValue));
		return this;
	}

	public void addAmounts(@Nullable final BigDecimal subtotal, @Nullable final BigDecimal tax, @Nullable final BigDecimal gratuity, @Nullable final BigDecimal total)
	{
		// The three nulls fill component amounts that this wrapper does not expose. Subtotal, tax,
		// gratuity and total go in the positions shown.
		getPsdkComp().addAmounts(Util.getAsDecimal(subtotal), Util.getAsDecimal(tax), Util.getAsDecimal(gratuity), null, null, null, Util.getAsDecimal(total));
	}

	public void subtractAmounts(@Nullable final BigDecimal subtotal, @Nullable final BigDecimal tax, @Nullable final BigDecimal gratuity, @Nullable final BigDecimal total)
	{
		// Same argument layout as addAmounts.
		getPsdkComp().subtractAmounts(Util.getAsDecimal(subtotal), Util.getAsDecimal(tax), Util.getAsDecimal(gratuity), null, null, null, Util.getAsDecimal(total));
	}

	public void setAmounts(@Nullable final BigDecimal subtotal, @Nullable final BigDecimal tax, @Nullable final BigDecimal gratuity, @Nullable final BigDecimal total)
	{
		// Every field is written, including those given as null.
		setSubtotal(subtotal);
		setTax(tax);
		setGratuity(gratuity);
		setTotal(total);
	}

	/**
	 * @return true if this instance is unset
	 */
	public boolean isUnset()
	{
		// Answered by the component; no field is checked here.
		return getPsdkComp().isUnset();
	}

	/**
	 * @return <code>getSubtotal()</code>
	 */
	@Nullable
	@Deprecated
	public BigDecimal getRunningSubtotal()
	{
		return getSubtotal();
	}
	@Deprecated
	public void setRunningSubtotal(@Nullable BigDecimal subtotals)
	{
		setSubtotal(subtotals);
	}
	/**
	 * @return <code>getTax()</code>
	 */
	@Deprecated
	public BigDecimal getRunningTax()
	{
		return getTax();
	}
	@Deprecated
	public void setRunningTax(BigDecimal tax)
	{
		setTax(tax);
	}
	/**
	 * @return <code>getTotal()</code>
	 */
	@Deprecated
	public BigDecimal getRunningTotal()
	{
		return getTotal();
	}
	@Deprecated
	public void setRunningTotal(BigDecimal totals)
	{
		setTotal(totals);
	}
	/**
	 * @return <code>getGratuity()</code>
	 */
	@Deprecated
	public BigDecimal getRunningGratuity()
	{
		return getGratuity();
	}
	@Deprecated
	public void setRunningGratuity(BigDecimal gratuities )
	{
		setGratuity(gratuities);
	}
}
