/*
 * Notifies that a payment completed: getAsJsonString writes the inherited Payment into a fresh
 * JSON object, and generateResponse answers with a generic response trigger named RESP_NAME that
 * carries this trigger's handle. getHolderAuth turns the payment's authorization method into a
 * string.
 */
package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;

import com.solralio.commerce.entities.Payment;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCompletedNotification extends PaymentTrigger {

    public static final String NAME = "CP_SYSTEM_NOTIFIES_PAYMENT_COMPLETED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_PAYMENT_COMPLETED";

    private static final String NO_AUTH = "NO_AUTH";
    private static final String TAG = PaymentCompletedNotification.class.getSimpleName();


    @Override
    public CommerceTrigger generateResponse() {
        // The reply carries the same handle as this notification.
        CommerceTrigger responseTrigger = new CommerceTriggerResponse(RESP_NAME,
                getHandle());
        return responseTrigger;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getAsJsonString() {
        // A new object is built on each call; with no payment an empty object is sent.
        JSONObject data = new JSONObject();
        if (getPayment() != null) {
            try {
                getPayment().writeToJson(data);
            } catch (JSONException e) {
                // If writeToJson fails partway, the partly filled object is still sent.
                e.printStackTrace();
            }
        }
        setJsonObject(data);
        return super.getAsJsonString();
    }

    @NonNull
    public String getHolderAuth() {
        Payment payment = getPayment();

        if (payment == null) return null;

        Payment.AuthorizationMethod authMethod = payment.getAuthorizationMethod();
        if (authMethod != null) {
            switch (authMethod){
                case PIN:
                case SIGNATURE:
                case ID:
                case OTHER:
                    return authMethod.name();
                case NONE:
                    return NO_AUTH;
            }
        }
        return null;
    }
}
