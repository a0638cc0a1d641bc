package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.BasketAdjustment;
import com.solralio.commerce.entities.CpToJson;

import org.json.JSONObject;

/**
 * The trigger sent by an application as a response to a BasketAdjustmentRequest trigger
 * "<code>CP_SYSTEM_RECEIVES_BASKET_ADJUSTMENT"</code>
 */
public class BasketAdjustmentResponse extends CommerceTrigger {
    /**
     * The trigger's name
     */
    public static final String NAME = "CP_SYSTEM_RECEIVES_BASKET_ADJUSTMENT";


    private BasketAdjustment mBasketAdjustment;

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);
        // The current adjustment is passed in as the target entity for the parsed values.
        mBasketAdjustment = CpToJson.buildFromCpJson(getJsonObject(), BasketAdjustment.class, mBasketAdjustment);
    }

    /**
     * Sets the basket adjustment of this response.
     * Note: If your application will not offer any additional offers or donations at this time,
     * then use a null BasketAdjustment.
     * The BasketAdjustment.getAdditionalOffers and BasketAdjustment.getAdditionalDonations methods
     * can be used to retrieve any additional offers and donations from the application.
     *
     * @param basketAdjustment the basket adjustment to return to the CP
     */
    public void setBasketAdjustment(@Nullable BasketAdjustment basketAdjustment) {
        this.mBasketAdjustment = basketAdjustment;
        // A null argument is replaced by an empty adjustment marked not adjusted. The payload
        // therefore always states the outcome explicitly, and the getter returns non-null after
        // this call.
        if (mBasketAdjustment == null) {
            mBasketAdjustment = new BasketAdjustment();
            mBasketAdjustment.setBasketAdjusted(false);
        }
        // The payload is captured here, and this class does not rebuild it on serialization.
        // Changes made to the adjustment afterwards need another call to this setter.
        setJsonObject(this.mBasketAdjustment.buildToCpJson());
    }

    /**
     * @return Basket Adjustment
     */
    public BasketAdjustment getBasketAdjustment() {
        return mBasketAdjustment;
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
     * @return No response for this trigger so null.
     */
    @Override
    public CommerceTrigger generateResponse() {
        // This trigger ends the exchange, so there is no response for it.
        return null;
    }


}
