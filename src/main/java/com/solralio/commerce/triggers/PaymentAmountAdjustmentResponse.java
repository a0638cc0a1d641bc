/*
 * Carries a payment amount adjustment message: an adjustment value and percentage, a description,
 * and an optional foreign-exchange block (amount, currency, rate, inverted rate, commission,
 * acceptance flag, merchant and terminal IDs). Every accessor reads or writes one inner holder, so
 * the parsed input and the outgoing JSON both go through the same state. populateMessageFromJson
 * copies keys from the base class's JSON object into the holder, and getAsJsonString rebuilds a
 * JSON object from the holder and hands it to the base class before delegating. generateResponse
 * returns null, so no reply trigger is produced.
 */
package com.solralio.commerce.triggers;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAmountAdjustmentResponse extends  CommerceTrigger{

    /**
     * Returned by getName as this trigger's message name.
     */
    public static final String NAME = "CP_SYSTEM_RECEIVES_PAYMENT_AMOUNT_ADJUSTMENT";
    private static final String TAG = PaymentAmountAdjustmentResponse.class.getSimpleName();

    /**
     * Single backing store for all properties; one is created per instance and is never replaced.
     */
    private PaymentAmountAdjustmentHolder mPaymentAmountAdjustmentHolder =
            new PaymentAmountAdjustmentHolder();

    public void setAdjustmentValue(BigDecimal value) {
        mPaymentAmountAdjustmentHolder.mAdjustmentValue = value;
    }
    public BigDecimal getAdjustmentValue() {
        return mPaymentAmountAdjustmentHolder.mAdjustmentValue;
    }

    public void setAdjustmentPercentage(BigDecimal value) {
        mPaymentAmountAdjustmentHolder.mAdjustmentPercentage = value;
    }
    public BigDecimal getAdjustmentPercentage() {
        return mPaymentAmountAdjustmentHolder.mAdjustmentPercentage;
    }

    public void setFXAmount(BigDecimal value) {
        mPaymentAmountAdjustmentHolder.mFxAmount = value;
    }
    public BigDecimal getFXAmount() {
        return mPaymentAmountAdjustmentHolder.mFxAmount;
    }

    public void setFXCurrency(String value) {
        mPaymentAmountAdjustmentHolder.mFxCurrency = value;
    }
    public String getFXCurrency() {
        return mPaymentAmountAdjustmentHolder.mFxCurrency;
    }

    public void setFXRate(BigDecimal value) {
        mPaymentAmountAdjustmentHolder.mFXRate = value;
    }
    public BigDecimal getFXRate() {
        return mPaymentAmountAdjustmentHolder.mFXRate;
    }

    public void setFXInvertedRate(BigDecimal value) {
        mPaymentAmountAdjustmentHolder.mFXInvertedRate = value;
    }
    public BigDecimal getFXInvertedRate() {
        return mPaymentAmountAdjustmentHolder.mFXInvertedRate;
    }

    public void setFXPercentageCommission(BigDecimal value) {
        mPaymentAmountAdjustmentHolder.mFXPercentageCommission = value;
    }
    public BigDecimal getFXPercentageCommission() {
        return mPaymentAmountAdjustmentHolder.mFXPercentageCommission;
    }

    public void setFXAccepted(boolean value) {
        mPaymentAmountAdjustmentHolder.mFXAccepted = value;
    }
    public boolean getFXAccepted() {
        return mPaymentAmountAdjustmentHolder.mFXAccepted;
    }

    public void setDescription(String value) {
        mPaymentAmountAdjustmentHolder.mDescription = value;
    }
    public String getDescription() {
        return mPaymentAmountAdjustmentHolder.mDescription;
    }

    public void setFXMerchantId(String value) {
        mPaymentAmountAdjustmentHolder.mFxMerchantId = value;
    }
    public String getFXMerchantId() {
        return mPaymentAmountAdjustmentHolder.mFxMerchantId;
    }

    public void setFXTerminalId(String value) {
        mPaymentAmountAdjustmentHolder.mFxTerminalId = value;
    }
    public String getFXTerminalId() {
        return mPaymentAmountAdjustmentHolder.mFxTerminalId;
    }


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getAsJsonString() {
        // The JSON is rebuilt from the holder on every call, so the string reflects the fields as
        // they are now rather than an earlier stored object.
        setJsonObject(mPaymentAmountAdjustmentHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jsonObject) {
        // The base parse runs first so that getJsonObject below can return the data; when it is
        // null, every field keeps its previous value.
        super.populateMessageFromJson(jsonObject);

        JSONObject data = getJsonObject();

        if (data != null) {
            // A NumberFormatException stops the remaining keys, and fields already set keep their
            // new values; BigDecimal.valueOf throws it for NaN or infinite doubles, for example an
            // Adjustment_Percentage read as NaN.
            try {
                // The value is read as a string and parsed by parseAmount; when parseAmount
                // returns null the previous adjustment value is kept.
                BigDecimal adjustmentValue = ConversionUtility.parseAmount(data.optString("Adjustment_Value", null));
                if (adjustmentValue != null) {
                    setAdjustmentValue(adjustmentValue);
                }

                // NEGATIVE_INFINITY marks an absent or non-numeric value
                double adjustmentPercentage = data.optDouble("Adjustment_Percentage", Double.NEGATIVE_INFINITY);
                if (adjustmentPercentage != Double.NEGATIVE_INFINITY) {
                    // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes 0.1 rather
                    // than the longer binary expansion of the double.
                    setAdjustmentPercentage(BigDecimal.valueOf(adjustmentPercentage));
                }

                String description= data.optString("Description", null);
                if (description != null) {
                    setDescription(description);
                }

                BigDecimal FXAmount= ConversionUtility.parseAmount(data.optString("FXAmount", null));
                if (FXAmount != null) {
                    setFXAmount(FXAmount);
                }

                String FXCurrency= data.optString("FXCurrency", null);
                if (FXCurrency != null) {
                    setFXCurrency(FXCurrency);
                }

                double FXRate = data.optDouble("FXRate", Double.NEGATIVE_INFINITY);
                if (FXRate != Double.NEGATIVE_INFINITY) {
                    setFXRate(BigDecimal.valueOf(FXRate));
                }

                double FXInvertedRate = data.optDouble("FXInvertedRate", Double.NEGATIVE_INFINITY);
                if (FXInvertedRate != Double.NEGATIVE_INFINITY) {
                    setFXInvertedRate(BigDecimal.valueOf(FXInvertedRate));
                }

                double FXPercentage_Commission = data.optDouble("FXPercentage_Commission", Double.NEGATIVE_INFINITY);
                if (FXPercentage_Commission != Double.NEGATIVE_INFINITY) {
                    setFXPercentageCommission(BigDecimal.valueOf(FXPercentage_Commission));
                }

                // Unlike the other keys, a missing FXAccepted is not skipped: it resets the flag
                // to false, overwriting an earlier true.
                boolean FXAccepted = data.optBoolean("FXAccepted", false);
                setFXAccepted(FXAccepted);

                String FXMerchant_Id = data.optString("FXMerchant_Id", null);
                if (FXMerchant_Id != null) {
                    setFXMerchantId(FXMerchant_Id);
                }

                String FXTerminal_Id = data.optString("FXTerminal_Id", null);
                if (FXTerminal_Id != null) {
                    setFXTerminalId(FXTerminal_Id);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public CommerceTrigger generateResponse() {
        // This message has no reply, so callers get null.
        return null;
    }

    /**
     * A non-static inner class, so buildToCpJson reads the fields through the outer getters.
     */
    private class PaymentAmountAdjustmentHolder extends CpToJson {

        private BigDecimal mAdjustmentValue;
        private BigDecimal mAdjustmentPercentage;
        private BigDecimal mFxAmount;
        private String mFxCurrency;
        private BigDecimal mFXRate;
        private BigDecimal mFXInvertedRate;
        private BigDecimal mFXPercentageCommission;
        private boolean mFXAccepted;
        private String mDescription;
        private String mFxMerchantId;
        private String mFxTerminalId;

        @NonNull
        @Override
        public JSONObject buildToCpJson() {

            JSONObject object = new JSONObject();

            try {
                if (getAdjustmentValue() != null) {
                    // The amount is sent as the string of its double value, so scale is lost:
                    // 12.50 gives doubleValue 12.5 and is written as "12.5".
                    String value = String.valueOf(getAdjustmentValue().doubleValue());
                    object.put("Adjustment_Value", value);
                }

                if (getAdjustmentPercentage() != null) {
                    // The percentage is written as a JSON number, while the adjustment value above
                    // is written as a string.
                    object.put("Adjustment_Percentage", getAdjustmentPercentage().doubleValue());
                }

                // The FX block is written only when FXAmount is set. A null FXRate, FXInvertedRate
                // or FXPercentageCommission leaves its key out.
                if (getFXAmount() != null) {

                    object.put("FXAmount", String.valueOf(getFXAmount().doubleValue()));
                    // JSONObject.put with a null value removes the key, so a null currency,
                    // merchant ID or terminal ID is left out too.
                    object.put("FXCurrency", getFXCurrency());
                    object.put("FXRate", getFXRate() == null ? null : getFXRate().doubleValue());
                    object.put("FXInvertedRate", getFXInvertedRate() == null ? null : getFXInvertedRate().doubleValue());
                    object.put("FXPercentage_Commission", getFXPercentageCommission() == null ? null : getFXPercentageCommission().doubleValue());
                    // Inside the FX block the acceptance flag is always written, including false.
                    object.put("FXAccepted", getFXAccepted());
                    object.put("FXMerchant_Id", getFXMerchantId());
                    object.put("FXTerminal_Id", getFXTerminalId());
                }

                // Description is written whether or not FX data is present; a null description
                // leaves the key out.
                object.put("Description", getDescription());

            } catch (JSONException e) {
                // put throws for NaN or infinite doubles, which doubleValue can produce from a
                // very large BigDecimal; the object is still returned with the keys written before
                // the failure.
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }

            return object;
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType
        buildFromCpJson(@NonNull JSONObject data, @Nullable CPEntityType existingInstance) {
            // The holder is never rebuilt from JSON here; incoming data is parsed field by field
            // in populateMessageFromJson.
            return null;
        }
    }
}
