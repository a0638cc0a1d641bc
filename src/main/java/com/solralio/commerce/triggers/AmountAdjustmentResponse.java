package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;

import com.solralio.commerce.entities.AmountAdjustment;
import com.solralio.commerce.entities.CpToJson;

import org.json.JSONObject;

/**
 * The commerce trigger sent from the device to the CP with the amount adjustment.
 * "<code>CP_SYSTEM_RECEIVES_AMOUNT_ADJUSTMENT"</code>
 */
public class AmountAdjustmentResponse extends CommerceTrigger {
    /**
     * The trigger's name
     */
    public static final String NAME = "CP_SYSTEM_RECEIVES_AMOUNT_ADJUSTMENT";


    private AmountAdjustment mAmountAdjustment;

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);
        // A fresh entity is built from the payload, replacing any adjustment set before.
        mAmountAdjustment = CpToJson.buildFromCpJson(getJsonObject(), AmountAdjustment.class, null);
    }

    /**
     * @param adjustment the amount adjustment to return to the CP
     */
    public void setAdjustment(AmountAdjustment adjustment) {
        this.mAmountAdjustment = adjustment;
        // The payload is only written for a non-null adjustment. A null argument clears the field
        // but keeps the JSON already set.
        if (mAmountAdjustment != null) {
            this.setJsonObject(mAmountAdjustment.buildToCpJson());
        }
    }

    public AmountAdjustment getAdjustment() {
        return this.mAmountAdjustment;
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
}
