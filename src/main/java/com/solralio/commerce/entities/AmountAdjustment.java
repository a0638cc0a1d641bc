package com.solralio.commerce.entities;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object represents an adjustment to a balance.
 * It is either a monetary adjustment ({@link #getAdjustmentValue()})
 * or a percentage adjustment ({@link #getAdjustmentPercentage()}),
 * and the description should explain the reason for the adjustment.
 */

public class AmountAdjustment extends CpToJson {
	/**
	 * An adjustment holds either a monetary value or a percentage.
	 * shouldUsePercentageForAdjustment picks which one is serialized.
	 */
	private final static String TAG = AmountAdjustment.class.getSimpleName();

	private final static String VALUE_TAG = "Adjustment_Value";
	private final static String PERCENTAGE_TAG = "Adjustment_Percentage";

	private com.solralio.payment_sdk.AmountAdjustment mPsdkComponent;

	public AmountAdjustment()
	{
		setPsdkComp(com.solralio.payment_sdk.AmountAdjustment.create());
	}
	/**
	 * Shares the underlying component with toClone, so a change through either instance shows in
	 * both.
	 */
	public AmountAdjustment(AmountAdjustment toClone)
	{
		setPsdkComp(toClone.getPsdkComp());
	}
	public AmountAdjustment(com.solralio.payment_sdk.AmountAdjustment amountTotals)
	{
		setPsdkComp(amountTotals);
	}
	private void setPsdkComp(com.solralio.payment_sdk.AmountAdjustment amountAdjustment) { this.mPsdkComponent = amountAdjustment; }
	private @NonNull com.solralio.payment_sdk.AmountAdjustment getPsdkComp() { return mPsdkComponent; }
	public com.solralio.payment_sdk.AmountAdjustment getPsdkComp_AmountAdjustment() { return mPsdkComponent; }

	public void setAdjustmentValue(@NonNull BigDecimal adjustmentValue) { getPsdkComp().setAdjustmentValue(Util.getAsDecimal(adjustmentValue)); }

	public @NonNull BigDecimal getAdjustmentValue() { return Util.getAsPreparedBigDecimal(getPsdkComp().getAdjustmentValue()); }

	public void setAdjustmentPercentage(@NonNull BigDecimal adjustmentPercentage) { getPsdkComp().setAdjustmentPercentage(Util.getAsDecimal(adjustmentPercentage)); }

	public @NonNull BigDecimal getAdjustmentPercentage() { return Util.getAsBigDecimal(getPsdkComp().getAdjustmentPercentage()); }

	public boolean shouldUsePercentageForAdjustment() { return getPsdkComp().shouldUsePercentageForAdjustment(); }

	/**
	 * @param description I.e. why the adjustment was made
	 */
	public void setDescription(@NonNull String description) { getPsdkComp().setDescription(description); }
	public @NonNull String getDescription() { return getPsdkComp().getDescription(); }

	/**
	 *
	 * @return As a properly formatted JSONObject
	 */
	@Override
	@NonNull public JSONObject buildToCpJson()
	{
		JSONObject returnable = new JSONObject();
		try
		{
			// Only one of the two keys is written. The percentage goes out as a json number, the
			// value as a string.
			if (shouldUsePercentageForAdjustment()) {
				returnable.put(PERCENTAGE_TAG, getAdjustmentPercentage().doubleValue());
			}
			else {
				returnable.put(VALUE_TAG, ConversionUtility.convertToString(getAdjustmentValue()));
			}
			returnable.put("Description", getDescription());
		}
		catch (JSONException e)
		{
			Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
		}
		return returnable;
	}

	/**
	 *
	 * @param jsonObject in proper AmountAdjusted format
	 * @param cpEntityNeedsBuilding The Object that should be used to build
	 * @param <CPEntityTypeSpecificToThisClass> The type of the built object
	 * @return The given 'cpEntityNeedsBuilding' if one was provided, otherwise this instance
	 */
	@Override
	protected <CPEntityTypeSpecificToThisClass extends CpToJson> CPEntityTypeSpecificToThisClass buildFromCpJson(@NonNull final JSONObject jsonObject, @Nullable CPEntityTypeSpecificToThisClass cpEntityNeedsBuilding)
	{
		AmountAdjustment its = cpEntityNeedsBuilding == null ? this : (AmountAdjustment) cpEntityNeedsBuilding;
		// optString yields "" when the key is absent. optDouble yields NaN when it is absent or
		// not numeric.
		String adjustmentValueString = jsonObject.optString(VALUE_TAG);
		Double adjustmentPercentDouble = jsonObject.optDouble(PERCENTAGE_TAG);
		// Double.equals treats NaN as equal to NaN, so this test works. A primitive == comparison
		// with NaN is always false.
		if (!adjustmentPercentDouble.equals(Double.NaN) && adjustmentValueString.isEmpty())
		{
			/* ONLY PERCENTAGE ADJUSTMENT PRESENT */
			try
			{
				// BigDecimal.valueOf throws NumberFormatException for infinite doubles. The
				// percentage is then left unchanged.
				its.setAdjustmentPercentage(BigDecimal.valueOf(adjustmentPercentDouble));
			}
			catch (NumberFormatException e)
			{
				Log.w(TAG, "Unable to convert Adjustment_Percentage:" + e.getMessage());
			}

		}
		else if (!adjustmentValueString.isEmpty() && adjustmentPercentDouble.equals(Double.NaN))
		{
			/* ONLY MONETARY ADJUSTMENT PRESENT */
			try
			{
				// Non-numeric text such as "12,50" makes the BigDecimal constructor throw. The
				// error is logged and the value is left unchanged.
				its.setAdjustmentValue(new BigDecimal(adjustmentValueString));
			}
			catch (Exception e)
			{
				Log.w(TAG, "Unable to convert Adjustment_Value:" + e.getMessage());
			}
		}
		else
		{
			/* BOTH OR NEITHER PRESENT: MALFORMED RESPONSE */
			Log.w(TAG, "Malformed Amount Adjusted Response: both " + PERCENTAGE_TAG + " and " + VALUE_TAG + " are present");
		}
		// Always overwrites the description, with "" when the key is absent.
		its.setDescription(jsonObject.optString("Description"));
		return (CPEntityTypeSpecificToThisClass) its;
	}
}
