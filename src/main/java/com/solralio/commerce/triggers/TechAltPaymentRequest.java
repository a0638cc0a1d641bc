/*
 * Sends a request carrying currency, amount, technology, tech handle and a nested "Data" object
 * with AID, answer to select, historical bytes and application data. Unlike the response class,
 * the fields live on the outer class; the inner holder only serializes them through the outer
 * getters, taking currency and amount from the base transaction. populateMessageFromJson fills the
 * same fields from the flat object and its "Data" child. generateResponse creates a
 * TechAltPaymentResponse with this trigger's handle.
 */
package com.solralio.commerce.triggers;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trigger requesting an alternative payment by technology.
 */
public class TechAltPaymentRequest extends CommerceTrigger {

    public static final String NAME = "CP_SYSTEM_REQUESTS_TECH_ALT_PAYMENT";

    private static final String TAG = TechAltPaymentRequest.class.getSimpleName();

    /**
     * Holds no state of its own; it is used only to build the outgoing JSON.
     */
    private TechAltPaymentHolder mTechAltPaymentHolder = new TechAltPaymentHolder();

    private String mTechnology;
    private String mTechHandle;
    private String mAid;
    private String mAnswerToSelect;
    private String mHistoricalBytes;
    private String mApplicationData;

    @Override
    public CommerceTrigger generateResponse() {
        TechAltPaymentResponse commerceTrigger =
                new TechAltPaymentResponse();

        // Only the handle is copied; the caller fills the result fields of the response.
        commerceTrigger.setHandle(getHandle());
        return commerceTrigger;
    }

    public BigDecimal getTransactionAmount() {
        Transaction transaction = getTransaction();
        // Null when the base class has no transaction; getCurrency below works the same way.
        return (transaction != null ? transaction.getAmount() : null);
    }

    public String getCurrency() {
        Transaction transaction = getTransaction();
        return (transaction != null ? transaction.getCurrency() : null);
    }

    public void setTechnology(String technology) {
        mTechnology = technology;
    }

    public String getTechnology() {
        return mTechnology;
    }

    public void setTechHandle(String techHandle) {
        mTechHandle = techHandle;
    }

    public String getTechHandle() {
        return mTechHandle;
    }

    public void setAid(String aid) {
        mAid = aid;
    }

    public String getAid() {
        return mAid;
    }

    public void setAnswerToSelect(String answerToSelect) {
        mAnswerToSelect = answerToSelect;
    }

    public void setHistoricalBytes(String historicalBytes) {
        mHistoricalBytes = historicalBytes;
    }

    public void setApplicationData(String applicationData) {
        mApplicationData = applicationData;
    }

    public String getAnswerToSelect() {
        return mAnswerToSelect;
    }

    public String getHistoricalBytes() {
        return mHistoricalBytes;
    }

    public String getApplicationData() {
        return mApplicationData;
    }

    private class TechAltPaymentHolder extends CpToJson {

        @Override
        @NonNull
        public JSONObject buildToCpJson() {
            /*
                "Currency":"USD",
                "Trans_Amount":10.00,
                "Technology":"NFC",
                "Tech_Handle":"ho2930oasj20",
                "Data": {
                    "AID": "A000000003",
                    "AnswerToSelect": "...",
                    "HistoricalBytes": "...",
                    "ApplicationData": "..."
                   }

             */

            JSONObject object = new JSONObject();
            // The nested object is put into the outer one before it is filled; JSONObject keeps
            // the reference, so the later puts still appear in the output.
            JSONObject data = new JSONObject();

            try {
                object.put("Currency", getCurrency());
                // The amount is written as a JSON number, while TechAltPaymentResponse writes its
                // approved amount as a string; a null value, like any null here, removes the key.
                object.put("Trans_Amount", getTransactionAmount());
                object.put("Technology", getTechnology());
                object.put("Tech_Handle", getTechHandle());
                object.put("Data", data);

                data.put("AID", getAid());
                data.put("AnswerToSelect", getAnswerToSelect());
                data.put("HistoricalBytes", getHistoricalBytes());
                data.put("ApplicationData", getApplicationData());
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
            }

            return object;
        }


        @Override
        protected <CPEntityType extends CpToJson>
        CPEntityType buildFromCpJson(@NonNull JSONObject data, @Nullable CPEntityType existingInstance) {
            // Not used for parsing; populateMessageFromJson reads the keys itself.
            return null;
        }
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
            // These two are overwritten with null when their keys are missing, unlike the guarded
            // setters in PaymentAmountAdjustmentResponse.
            setTechnology(data.optString("Technology", null));
            setTechHandle(data.optString("Tech_Handle", null));

            JSONObject jsonData = data.optJSONObject("Data");
            // The application fields are touched only when a "Data" object exists; otherwise they
            // keep their previous values.
            if (jsonData != null) {
                setAid(jsonData.optString("AID", null));
                setAnswerToSelect(jsonData.optString("AnswerToSelect", null));
                setHistoricalBytes(jsonData.optString("HistoricalBytes", null));
                setApplicationData(jsonData.optString("ApplicationData", null));
            }
        }
    }

    @Override
    protected String getAsJsonString() {
        // Serialization reads the outer fields at call time, so set them before the trigger is
        // converted to a string.
        setJsonObject(mTechAltPaymentHolder.buildToCpJson());
        return super.getAsJsonString();
    }

}
