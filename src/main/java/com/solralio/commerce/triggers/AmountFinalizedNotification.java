/*
 * Carries the CP's notice of the finalized transaction amount: currency plus initial, adjusted,
 * gratuity, final and already-approved amounts, all held in one nested holder. After the base
 * class populates the message, the incoming JSON is parsed into that holder, and the getters and
 * setters expose its fields. Before the base class serializes, getAsJsonString writes the holder
 * back as the payload. generateResponse builds the acknowledgement trigger, which carries the same
 * handle.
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

/**
 * The trigger sent from the CP after the final amount has been determined.
 * "<code>CP_SYSTEM_NOTIFIES_AMOUNT_FINALIZED</code>"
 */
public class AmountFinalizedNotification extends CommerceTrigger {
    private static final String TAG = AmountFinalizedNotification.class.getSimpleName();

    /**
     * The trigger's name
     */
    public static final String NAME = "CP_SYSTEM_NOTIFIES_AMOUNT_FINALIZED";
    /**
     * Name given to the acknowledgement trigger built by generateResponse, distinct from NAME.
     */
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_AMOUNT_FINALIZED";

    /**
     * Starts as an empty holder, so the setters work before any parsing. populateMessageFromJson
     * replaces it with the holder returned by the parse.
     */
    private AmountFinalizedHolder mAmountFinalizedHolder = new AmountFinalizedHolder();

    /**
     * Generate a response of type {@link CommerceTriggerResponse} for this input trigger with correct handling token setup.
     * When pushing this back after user interaction, verify resulting trigger is non-null.
     *
     * @return A CommerceTriggerResponse.  This won't be null.
     */
    @Override
    public CommerceTrigger generateResponse() {
        // Reusing this trigger's handle ties the acknowledgement to this notification.
        return new CommerceTriggerResponse(RESP_NAME, this.getHandle());
    }

    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    public String getCurrency() {
        return mAmountFinalizedHolder.mCurrency;
    }

    public void setCurrency(@NonNull String currency) {
        mAmountFinalizedHolder.mCurrency = currency;
    }

    @NonNull
    public BigDecimal getInitialAmount() {
        return mAmountFinalizedHolder.mInitialAmount;
    }

    public void setInitialAmount(@NonNull BigDecimal amount) {
        mAmountFinalizedHolder.mInitialAmount = amount;
    }

    @Nullable
    public BigDecimal getAdjustedAmount() {
        return mAmountFinalizedHolder.mAdjustedAmount;
    }

    public void setAdjustedAmount(@Nullable BigDecimal amount) {
        mAmountFinalizedHolder.mAdjustedAmount = amount;
    }

    @Nullable
    public BigDecimal getGratuityAmount() {
        return mAmountFinalizedHolder.mGratuityAmount;
    }

    public void setGratuityAmount(@Nullable BigDecimal amount) {
        mAmountFinalizedHolder.mGratuityAmount = amount;
    }

    @NonNull
    public BigDecimal getFinalAmount() {
        return mAmountFinalizedHolder.mFinalAmount;
    }

    public void setFinalAmount(@NonNull BigDecimal amount) {
        mAmountFinalizedHolder.mFinalAmount = amount;
    }

    @Nullable
    public BigDecimal getAlreadyApprovedAmount() {
        return mAmountFinalizedHolder.mAlreadyApprovedAmount;
    }

    public void setAlreadyApprovedAmount(@Nullable BigDecimal amount) {
        mAmountFinalizedHolder.mAlreadyApprovedAmount = amount;
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);
        // The current holder is passed as the target entity. When the holder's own buildFromCpJson
        // receives an entity it writes into that entity, overwriting only the fields whose keys
        // appear in the payload.
        mAmountFinalizedHolder = CpToJson.buildFromCpJson(getJsonObject(), AmountFinalizedHolder.class, mAmountFinalizedHolder);
    }

    @Override
    protected String getAsJsonString() {
        // Rebuilt on each serialization, so setter changes made since parsing reach the payload.
        JSONObject amountObj = mAmountFinalizedHolder.buildToCpJson();
        setJsonObject(amountObj);
        return super.getAsJsonString();
    }


    /*
        Holds the amount fields of this trigger's payload.
     */
    public static class AmountFinalizedHolder extends CpToJson {
        /**
         * These keys are shared by buildToCpJson and buildFromCpJson, so a payload written by one
         * is read back by the other under the same names.
         */
        private static final String CP_FIELD_CURRENCY = "Currency";
        private static final String CP_FIELD_INITIAL_AMOUNT = "Initial_Amount";
        private static final String CP_FIELD_ADJUSTED_AMOUNT = "Adjusted_Amount";
        private static final String CP_FIELD_GRATUITY_AMOUNT = "Gratuity_Amount";
        private static final String CP_FIELD_FINAL_AMOUNT = "Final_Amount";
        private static final String CP_FIELD_ALREADY_APPROVED_AMOUNT = "Already_Approved_Amount";

        private String mCurrency;
        private BigDecimal mInitialAmount;
        private BigDecimal mAdjustedAmount;
        private BigDecimal mGratuityAmount;
        private BigDecimal mFinalAmount;
        private BigDecimal mAlreadyApprovedAmount;


        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            JSONObject amountFinalizedJson = new JSONObject();
            try {
                amountFinalizedJson.put(CP_FIELD_CURRENCY, mCurrency);
                // Amounts go out as strings of their double value. For example, 12.50 becomes
                // "12.5", and 10000000 becomes "1.0E7" because Double.toString switches to
                // exponent form from ten million up. A null field is passed as null, which
                // Android's JSONObject.put treats as removing the key, so that key is left out.
                amountFinalizedJson.put(CP_FIELD_INITIAL_AMOUNT, mInitialAmount != null ? mInitialAmount.doubleValue() + "" : null);
                amountFinalizedJson.put(CP_FIELD_ADJUSTED_AMOUNT, mAdjustedAmount != null ? mAdjustedAmount.doubleValue() + "" : null);
                amountFinalizedJson.put(CP_FIELD_GRATUITY_AMOUNT, mGratuityAmount != null ? mGratuityAmount.doubleValue() + "" : null);
                amountFinalizedJson.put(CP_FIELD_FINAL_AMOUNT, mFinalAmount != null ? mFinalAmount.doubleValue() + "" : null);
                amountFinalizedJson.put(CP_FIELD_ALREADY_APPROVED_AMOUNT, mAlreadyApprovedAmount != null ? mAlreadyApprovedAmount.doubleValue() + "" : null);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }
            return amountFinalizedJson;
        }

        @Override
        public <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject data, @Nullable CPEntityType entity) {
            // With no entity the method fills this holder itself. A non-null entity of any other
            // CpToJson subtype fails this cast with ClassCastException.
            AmountFinalizedHolder holder;
            if (entity != null) {
                holder = (AmountFinalizedHolder) entity;
            } else {
                holder = this;
            }

            // optString with a null fallback yields null only when the key is absent. Each field
            // is therefore overwritten only if the payload has its key, and otherwise keeps the
            // holder's prior value.
            String state = data.optString(CP_FIELD_CURRENCY, null);
            if (state != null) {
                holder.mCurrency = state;
            }

            state = data.optString(CP_FIELD_INITIAL_AMOUNT, null);
            if (state != null) {
                holder.mInitialAmount = ConversionUtility.parseAmount(state);
            }

            state = data.optString(CP_FIELD_ADJUSTED_AMOUNT, null);
            if (state != null) {
                holder.mAdjustedAmount = ConversionUtility.parseAmount(state);
            }

            state = data.optString(CP_FIELD_GRATUITY_AMOUNT, null);
            if (state != null) {
                holder.mGratuityAmount = ConversionUtility.parseAmount(state);
            }

            state = data.optString(CP_FIELD_FINAL_AMOUNT, null);
            if (state != null) {
                holder.mFinalAmount = ConversionUtility.parseAmount(state);
            }

            state = data.optString(CP_FIELD_ALREADY_APPROVED_AMOUNT, null);
            if (state != null) {
                holder.mAlreadyApprovedAmount = ConversionUtility.parseAmount(state);
            }

            // Returns the same object it filled, cast to the caller's type parameter.
            return (CPEntityType) holder;
        }
    }
}
