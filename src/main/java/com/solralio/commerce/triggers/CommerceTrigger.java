package com.solralio.commerce.triggers;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.solralio.commerce.CommerceMessage;
import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.Transaction;
import com.solralio.utilities.ConversionUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Base trigger message definition.</p>
 * This is used as the base class for all Commerce Triggers (Notifications, Requests, Responses).<br/>
 */

public abstract class CommerceTrigger extends CommerceMessage {

    private static final String TAG = CommerceTrigger.class.getSimpleName();

    /**
     * Prefix of the trigger message names.
     */
    public static final String MESSAGE_NAME_PREFIX = "CP_SYSTEM_";

    /**
     * Intent extra used to access the transaction associated to the trigger
     */
    public static final String INTENT_EXTRA_TRANSACTION_CONTEXT="com.solralio.commerce.intent.extra.TRANSACTION_CONTEXT";

    private Transaction mTransaction;
    private boolean mIsInterrupted;

    /**
     * Get trigger transaction context.
     * @return transaction if any
     */
    public Transaction getTransaction() {
        return mTransaction;
    }

    /**
     * Set trigger transaction context
     * @param mTransaction transaction context
     */
    public void setTransaction(Transaction mTransaction) {
        this.mTransaction = mTransaction;
    }

    /**
     * If the trigger is interrupted by a user action
     * @return  Returns true if the trigger is interrupted by a user action
     */
    public boolean isInterrupted() {
        return mIsInterrupted;
    }

    /**
     * Set if the trigger is interrupted
     * @param mIsInterrupted if the trigger is interrupted
     */
    public void setInterrupted(boolean mIsInterrupted) {
        this.mIsInterrupted = mIsInterrupted;
    }

    @Override
    @NonNull
    public String getMessageType() {
        // All triggers share this one message type, whatever the subclass.
        return "PAYMENTTRIGGER";
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jBroadcastMessageToPopulate)
    {
        // A fresh transaction is created first so that Currency and Trans_Amount from the payload
        // have somewhere to go even without a Transaction_Context.
        mTransaction = new Transaction();
        JSONObject jTrigger = jBroadcastMessageToPopulate.optJSONObject("Trigger");
        JSONObject jPayload=null;

        if(jTrigger!=null)
        {
            // A missing Handle becomes an empty string.
            setHandle(jTrigger.optString("Handle"));
            mIsInterrupted = jTrigger.optBoolean("Is_Interrupted",false);
            // An interrupted trigger is not read for context or payload, so it ends up with an
            // empty payload.
            if(!mIsInterrupted){
                JSONObject jContext=jTrigger.optJSONObject("Transaction_Context");
                if(jContext!=null )
                {
                    mTransaction = CpToJson.buildFromCpJson(jContext, Transaction.class, mTransaction);
                }


                jPayload = jTrigger.optJSONObject("Payload");
            }
        }

        if(jPayload!=null)
        {
            setJsonObject(jPayload);
            // Payload values are applied after the context, so they override the context's
            // currency and amount.
            String transactionCurrency = jPayload.optString("Currency", null);
            if(transactionCurrency!=null)
            {
                mTransaction.setCurrency(transactionCurrency);
            }
            String transactionAmountString = jPayload.optString("Trans_Amount", null);
            // An empty amount string is skipped, which keeps the amount from the context.
            if(transactionAmountString!=null && !TextUtils.isEmpty(transactionAmountString))
            {
                java.math.BigDecimal toSet = ConversionUtility.parseAmount(transactionAmountString);
                mTransaction.setAmount(toSet);
            }

        }else{
            // An empty object rather than null lets subclasses call getJsonObject().optX without a
            // null check.
            setJsonObject(new JSONObject());
        }

    }


    @Override
    protected String getAsJsonString() {
        // The result has the shape {"Trigger":{Name, Handle, CP_App_Id, CP_App_Version,
        // Is_Interrupted or Payload, Transaction_Context}}.
        JSONObject jMessage = new JSONObject();
        JSONObject jTrigger = new JSONObject();
        try {

            jTrigger.put("Name", getName());
            jTrigger.put("Handle", getHandle());
            jTrigger.put("CP_App_Id", getCpAppId());
            jTrigger.put("CP_App_Version", getCpAppVersion());
            // An interrupted message carries only the flag, with no payload or context.
            if(isInterrupted()) {
                jTrigger.put("Is_Interrupted", true);
            }else{
                jTrigger.put("Payload", getJsonObject());
                // Response messages never carry a Transaction_Context.
                if( mTransaction!=null && !CommerceMessage.isResponseMessage(getName()) ) {
                    jTrigger.put("Transaction_Context",mTransaction.getAsJsonObject());
                }

            }
            jMessage.put("Trigger",jTrigger);
        } catch (JSONException e) {
            // Because "Trigger" is put last, any failure before it leaves the result as "{}".
            Log.w(TAG,"Unable to build JSON for "+getName()+". "+e.getMessage());
        }

        return jMessage.toString();
    }

    /**
     * Get CP App ID
     * @return CP App ID
     */
    @Override
    protected String getCpAppId() {
        return super.getCpAppId();
    }

    /**
     * Get Application version
     * @return Application version
     */
    @Override
    protected String getCpAppVersion() {
        return super.getCpAppVersion();
    }

    /**
     * Get merchant ID if any.
     * @return merchant id
     */
    public String getMerchantId()
    {
        // The base trigger carries no merchant ID.
        return null;
    }

    /**
     * Get terminal ID if any.
     * @return terminal id
     */
    public String getTerminalId()
    {
        // The base trigger carries no terminal ID.
        return null;
    }

    /**
     * Generate a dedicated trigger response to send back to CP
     * @return trigger response to send back or null if not needed
     */
    public CommerceTrigger generateResponse(){
        // Returning null means no reply is sent for this trigger.
        return null;
    }
}
