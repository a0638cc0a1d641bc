/*
 * Sends the device's result of an alternative payment back to the CP as a trigger with four
 * payload fields: approved amount, auth code, payment method and redeemed units. The values live
 * in one inner holder. The accessors read and write that holder, populateMessageFromJson fills it
 * from incoming JSON, and getAsJsonString turns it back into the payload just before the base
 * class serializes the message.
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
 * The commerce trigger sent from the device to the CP with the result of an alternative payment.
 * "<code>CP_SYSTEM_RECEIVES_ALT_PAYMENT"</code>
 */
public class AltPaymentResponse extends CommerceTrigger {
    private static final String TAG = AltPaymentResponse.class.getSimpleName();
    /**
     * The trigger's name
     */
    public static final String NAME = "CP_SYSTEM_RECEIVES_ALT_PAYMENT";

    /**
     * Single store for the four payload values. The inner holder reads them back through the outer
     * getters, which read this same field.
     */
    private AlternatePaymentHolder mAlternatePaymentHolder = new AlternatePaymentHolder();

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);

        // Each key is read with getString, which throws when the key is missing, and the catch
        // then ends the sequence. Fields before the missing key are set and later ones keep their
        // previous values: with no Auth_Code, the amount is parsed but auth code, method and units
        // are left untouched.
        JSONObject jsonData = getJsonObject();
        if (jsonData != null) {
            try {
                setAltApprovedAmount(ConversionUtility.parseAmount(jsonData.getString("Alt_Approved_Amount")));
                setAuthCode(jsonData.getString("Auth_Code"));
                setPaymentMethod(jsonData.getString("Method_Of_Payment"));
                setRedeemedUnits(jsonData.getString("Redeemed_Units"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public BigDecimal getAltApprovedAmount() {
        return mAlternatePaymentHolder.mAltApprovedAmount;
    }

    public void setAltApprovedAmount(BigDecimal mAltApprovedAmount) {
        mAlternatePaymentHolder.mAltApprovedAmount = mAltApprovedAmount;
    }

    public String getAuthCode() {
        return mAlternatePaymentHolder.mAuthCode;
    }

    public void setAuthCode(String mAuthCode) {
        mAlternatePaymentHolder.mAuthCode = mAuthCode;
    }

    public String getPaymentMethod() {
        return mAlternatePaymentHolder.mPaymentMethod;
    }

    public void setPaymentMethod(String mPaymentMethod) {
        mAlternatePaymentHolder.mPaymentMethod = mPaymentMethod;
    }

    public String getRedeemedUnits() {
        return mAlternatePaymentHolder.mRedeemedUnits;
    }

    public void setRedeemedUnits(String mRedeemedUnits) {
        mAlternatePaymentHolder.mRedeemedUnits = mRedeemedUnits;
    }

    /**
     * @return No response for this trigger so null.
     */
    @Override
    public CommerceTrigger generateResponse() {
        return null;
    }

    /**
     * Get the name of the trigger per the trigger schema definition.
     *
     * @return The name of the trigger per the trigger schema definition.
     */
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getAsJsonString() {
        // The payload is rebuilt from the holder on every serialization, so values changed through
        // the setters after parsing are the ones written out.
        setJsonObject(mAlternatePaymentHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    /**
     * Non-static inner class, so buildToCpJson can call the enclosing trigger's getters.
     */
    private class AlternatePaymentHolder extends CpToJson {
        private String mPaymentMethod;
        private BigDecimal mAltApprovedAmount;
        private String mRedeemedUnits;
        private String mAuthCode;

        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            // Android's JSONObject.put removes the key when given a null value, so an unset auth
            // code, method or units is left out of the payload instead of being sent as null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Alt_Approved_Amount", ConversionUtility.convertToString(getAltApprovedAmount()));
                jsonObject.put("Auth_Code", getAuthCode());
                jsonObject.put("Method_Of_Payment", getPaymentMethod());
                jsonObject.put("Redeemed_Units", getRedeemedUnits());

            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }
            return jsonObject;
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject data, @Nullable CPEntityType entity) {
            return null;
        }
    }
}
