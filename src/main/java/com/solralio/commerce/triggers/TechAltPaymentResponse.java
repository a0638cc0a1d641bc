/*
 * Carries the outcome of an alternative technology payment: result, technology, tech handle,
 * approved amount, auth code, method of payment, redeemed units and error description. Every
 * accessor goes through one inner holder. populateMessageFromJson sets every field from the base
 * class's JSON object, and getAsJsonString rebuilds the JSON from the holder before delegating to
 * the base class. generateResponse returns null because this is already the reply to a
 * TechAltPaymentRequest.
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

public class TechAltPaymentResponse extends CommerceTrigger {

    public static final String NAME = "CP_SYSTEM_RECEIVES_TECH_ALT_PAYMENT";

    private static final String TAG = TechAltPaymentResponse.class.getSimpleName();

    /**
     * Single backing store for all properties; one is created per instance.
     */
    private TechAltPaymentHolder mTechAltPaymentHolder = new TechAltPaymentHolder();

    /**
     * Returns the value just assigned, as setTechnology and setTechHandle do, while the other
     * setters return nothing.
     */
    public String setResult(String result) {
        return mTechAltPaymentHolder.mResult = result;
    }

    public void setAltApprovedAmount(BigDecimal amount) {
        mTechAltPaymentHolder.mAltApprovedAmount = amount;
    }

    public String setTechnology(String technology) {
        return mTechAltPaymentHolder.mTechnology = technology;
    }

    public String setTechHandle(String handle) {
        return mTechAltPaymentHolder.mTechHandle = handle;
    }

    public void setAuthCode(String authCode) {
        mTechAltPaymentHolder.mAuthCode = authCode;
    }

    public void setPaymentMethod(String paymentMethod) {
        mTechAltPaymentHolder.mPaymentMethod = paymentMethod;
    }

    public void setRedeemedUnits(String redeemedUnits) {
        mTechAltPaymentHolder.mRedeemedUnits = redeemedUnits;
    }

    public void setErrorDescription(String errorDescription) {
        mTechAltPaymentHolder.mErrorDescription = errorDescription;
    }

    public String getResult() {
        return mTechAltPaymentHolder.mResult;
    }

    public String getTechnology() {
        return mTechAltPaymentHolder.mTechnology;
    }

    public String getTechHandle() {
        return mTechAltPaymentHolder.mTechHandle;
    }

    public BigDecimal getAltApprovedAmount() {
        return mTechAltPaymentHolder.mAltApprovedAmount;
    }

    public String getAuthCode() {
        return mTechAltPaymentHolder.mAuthCode;
    }

    public String getPaymentMethod() {
        return mTechAltPaymentHolder.mPaymentMethod;
    }

    public String getRedeemedUnits() {
        return mTechAltPaymentHolder.mRedeemedUnits;
    }

    public String getErrorDescription() {
        return mTechAltPaymentHolder.mErrorDescription;
    }


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jsonObject) {
        super.populateMessageFromJson(jsonObject);

        JSONObject data = getJsonObject();

        if (data != null) {
            // Every field is assigned even when its key is missing, so a reparse clears values
            // absent from the new data to null.
            setResult(data.optString("Result", null));
            setTechnology(data.optString("Technology", null));
            setTechHandle(data.optString("Tech_Handle", null));
            // The amount is read as a string and parsed by parseAmount; a missing key passes null
            // to it.
            setAltApprovedAmount(ConversionUtility.parseAmount(
                    data.optString("Alt_Approved_Amount", null)));
            setAuthCode(data.optString("Auth_Code", null));
            setPaymentMethod(data.optString("Method_Of_Payment", null));
            setRedeemedUnits(data.optString("Redeemed_Units", null));
            setErrorDescription(data.optString("Error_Description", null));
        }
    }

    @Override
    protected String getAsJsonString() {
        setJsonObject(mTechAltPaymentHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    public CommerceTrigger generateResponse() {
        //no response to respond to
        return null;
    }

    private class TechAltPaymentHolder extends CpToJson {
        private String mResult;
        private String mTechnology;
        private String mTechHandle;
        private BigDecimal mAltApprovedAmount;
        private String mAuthCode;
        private String mPaymentMethod;
        private String mRedeemedUnits;
        private String mErrorDescription;

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(
                @NonNull JSONObject data, @Nullable CPEntityType existingInstance) {
            // Not used for parsing; populateMessageFromJson reads the keys itself.
            return null;
        }

        @Override
        @NonNull
        public JSONObject buildToCpJson() {
            JSONObject object = new JSONObject();

            try {
                object.put("Result", getResult());
                object.put("Technology", getTechnology());
                object.put("Tech_Handle", getTechHandle());
                // The amount is written as a string through convertToString, which pairs with
                // parseAmount on the reading side.
                object.put("Alt_Approved_Amount",
                        ConversionUtility.convertToString(getAltApprovedAmount()));
                object.put("Auth_Code", getAuthCode());
                object.put("Method_Of_Payment", getPaymentMethod());
                object.put("Redeemed_Units", getRedeemedUnits());
                // Null values remove their keys, so only the fields that are set appear in the
                // output.
                object.put("Error_Description", getErrorDescription());

            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }

            return object;
        }
    }
}
