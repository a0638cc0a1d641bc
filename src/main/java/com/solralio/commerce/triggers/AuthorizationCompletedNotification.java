package com.solralio.commerce.triggers;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The commerce trigger sent from the CP to the device when an authorization has completed.
 * "<code>CP_SYSTEM_NOTIFIES_AUTHORIZATION_COMPLETED</code>"
 */
public class AuthorizationCompletedNotification extends PaymentTrigger {
    private static final String TAG = AuthorizationCompletedNotification.class.getSimpleName();
    /**
     * The trigger name
     */
    public static final String NAME = "CP_SYSTEM_NOTIFIES_AUTHORIZATION_COMPLETED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_AUTHORIZATION_COMPLETED";

    /**
     * The auth entity is kept on this trigger itself, not on the payment.
     */
    private String mAuthEntity;

    /**
     * Generate a response of type {@link CommerceTriggerResponse} for this input trigger with correct handling token setup.
     * When pushing this back after user interaction, verify resulting trigger is non-null.
     *
     * @return A CommerceTriggerResponse.  This won't be null.
     */
    @Override
    public CommerceTrigger generateResponse() {
        return new CommerceTriggerResponse(RESP_NAME, this.getHandle());
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * get the Transaction Id
     *
     * @return transaction id
     */
    @Nullable
    public String getTransactionId() {
        Transaction transaction = getTransaction();
        if (transaction != null) {
            return transaction.getTransactionId();
        }

        return null;
    }

    /**
     * get the Approved amount
     *
     * @return The Approved amount
     */
    @NonNull
    public BigDecimal getApprovedAmount() {
        // The amount comes from the parsed payment. It is null when the trigger carried none.
        if (getPayment() != null) {
            return getPayment().getPaymentAmount();
        }

        return null;
    }

    /**
     * get the Auth Code
     *
     * @return The Auth Code
     */
    @Nullable
    public String getAuthCode() {
        if (getPayment() != null) {
            return getPayment().getAuthCode();
        }

        return null;
    }

    /**
     * get the Auth Result
     *
     * @return The Auth Result
     */
    @NonNull
    public String getAuthResult() {
        String authResult = null;
        Payment.AuthorizationResult authorizationResult = null;
        if (getPayment() != null) {
            authorizationResult = getPayment().getAuthResult();
        }
        // A user cancel is reported as "ABORTED". Every other result goes out as its enum name,
        // and the value is null when there is no payment or result.
        if (authorizationResult == Payment.AuthorizationResult.USER_CANCELLED) {
            authResult = "ABORTED";
        } else if (authorizationResult != null) {
            authResult = authorizationResult.name();
        }
        return authResult;
    }

    /**
     * get the Auth Response Text
     *
     * @return The Auth Response Text
     */
    @Nullable
    public String getAuthResponseText() {
        if (getPayment() != null) {
            return getPayment().getAuthResponseText();
        }

        return null;
    }

    /**
     * get the Auth Entity
     *
     * @return The Auth Entity
     */
    @Nullable
    public String getAuthEntity() {
        return mAuthEntity;
    }


    /**
     * Set the Auth Entity attribute(if present) to get in the response
     *
     * @param authEntity Auth Entity attribute(if present).
     */
    public void setAuthEntity(String authEntity) {
        mAuthEntity = authEntity;
    }


    @Override
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);
        Transaction transaction = getTransaction();
        // Trans_Id is applied only when the base class parsed a transaction; otherwise it is
        // dropped. An absent key keeps the existing ID.
        if (transaction != null) {
            String temp;
            temp = getJsonObject().optString("Trans_Id", null);
            if (temp != null) {
                transaction.setTransactionId(temp);
            }
        }
        // This is overwritten on every parse and becomes null when the key is absent.
        mAuthEntity = getJsonObject().optString("Auth_Entity", null);
    }

    @Override
    protected String getAsJsonString() {

        // The payload is rebuilt from scratch. putOpt skips null values, so a missing auth entity
        // or transaction ID is left out. The payment then writes its own fields into the same
        // object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("Auth_Entity", mAuthEntity);
            if (getTransaction() != null) {
                jsonObject.putOpt("Trans_Id", getTransaction().getTransactionId());
            }
            if (getPayment() != null) {
                getPayment().writeToJson(jsonObject);
            }
        } catch (JSONException e) {
            // On failure, whatever was written so far is still set as the payload.
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }
        setJsonObject(jsonObject);
        return super.getAsJsonString();
    }
}
