package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;

import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * The commerce trigger sent from the CP to the device to request an amount adjustment.
 * "<code>CP_SYSTEM_REQUESTS_AMOUNT_ADJUSTMENT</code>"
 */
public class AmountAdjustmentRequest extends CommerceTrigger {
    /**
     * The trigger name
     */
    public static final String NAME = "CP_SYSTEM_REQUESTS_AMOUNT_ADJUSTMENT";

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
     * Get the currency of the transaction amount
     *
     * @return The currency of the transaction amount
     */
    public String getCurrency() {
        // This is null when the trigger carried no transaction.
        Transaction transaction = getTransaction();
        if (transaction != null) {
            return transaction.getCurrency();
        }
        return null;
    }

    /**
     * Get the transaction amount
     *
     * @return The transaction amount
     */
    public BigDecimal getAmount() {
        // The amount is read from the parsed transaction. It is null when there is none, so
        // callers must check before doing arithmetic.
        Transaction transaction = getTransaction();
        if (transaction != null) {
            return transaction.getAmount();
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
        AmountAdjustmentResponse response = new AmountAdjustmentResponse();
        // The response reuses this request's handle so the CP can match the adjustment to this
        // request.
        response.setHandle(this.getHandle());
        return response;
    }
}
