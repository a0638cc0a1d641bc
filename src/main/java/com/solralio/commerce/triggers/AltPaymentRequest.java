package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;

import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * The commerce trigger sent from the CP to the device to request an alternative payment.
 * "<code>CP_SYSTEM_REQUESTS_ALT_PAYMENT</code>"
 */
public class AltPaymentRequest extends CommerceTrigger {
    /**
     * The trigger name
     */
    public static final String NAME = "CP_SYSTEM_REQUESTS_ALT_PAYMENT";

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);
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

    /**
     * Get the transaction amount
     *
     * @return The transaction amount
     */
    public BigDecimal getTransactionAmount() {
        // The amount comes from the transaction that the base class parsed. It is null when the
        // trigger carried no transaction.
        Transaction transaction = getTransaction();
        if (transaction != null) {
            return transaction.getAmount();
        }
        return null;
    }

    /**
     * Get the currency of the transaction amount
     *
     * @return The currency of the transaction amount
     */
    public String getCurrency() {
        // This is null when no transaction was parsed, matching getTransactionAmount.
        Transaction transaction = getTransaction();
        if (transaction != null) {
            return transaction.getCurrency();
        }
        return null;
    }

    /**
     * Generate a response trigger for this input trigger
     *
     * @return An instance of the response
     */
    @Override
    public CommerceTrigger generateResponse() {
        AltPaymentResponse response = new AltPaymentResponse();
        // The response carries this request's handle, which ties the reply to this request.
        response.setHandle(this.getHandle());
        return response;
    }
}
