package com.solralio.commerce.triggers;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.BasketAdjustment;
import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.Transaction;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trigger sent from the CP to request an adjustment of the basket, such as additional offers or donations.
 * "<code>CP_SYSTEM_REQUESTS_BASKET_ADJUSTMENT</code>"
 */
public class BasketAdjustmentRequest extends CommerceTrigger {
    /**
     * The trigger's name
     */
    public static final String NAME = "CP_SYSTEM_REQUESTS_BASKET_ADJUSTMENT";

    /**
     * get the basket
     *
     * @return the Basket
     */
    @Nullable
    private Basket getBasket() {
        // This is null when no transaction was parsed. Every basket getter below depends on it.
        Transaction currTransaction = getTransaction();

        if (currTransaction != null) {
            return currTransaction.getBasket();
        }

        return null;
    }

    /**
     * Get the loyalty identifier
     *
     * @return loyalty identifier
     */
    @Nullable
    public String getLoyaltyId() {
        // This is null when there is no basket or no loyalty ID.
        String status = null;
        Basket resultBasket = getBasket();
        if (resultBasket != null) {
            status = resultBasket.getLoyaltyId();
        }
        return status;
    }

    /**
     * Get the currency
     *
     * @return currency
     */
    @Nullable
    public String getCurrency() {
        String currency = null;
        Transaction resultTransaction = getTransaction();
        if (resultTransaction != null) {
            currency = resultTransaction.getCurrency();
        }
        return currency;
    }

    /**
     * Get the merchandise data
     *
     * @return Merchandise data
     */
    @Nullable
    public Merchandise[] getMerchandises() {
        // This is null when no basket was parsed.
        Merchandise merchandises[] = null;
        Basket resultBasket = getBasket();
        if (resultBasket != null) {
            merchandises = resultBasket.getMerchandises();
        }
        return merchandises;
    }

    /**
     * Get the offer data
     *
     * @return Offer data
     */
    @Nullable
    public Offer[] getOffers() {
        Offer offers[] = null;
        Basket resultBasket = getBasket();
        if (resultBasket != null) {
            offers = resultBasket.getOffers();
        }
        return offers;
    }

    /**
     * Get the donation data
     *
     * @return donation data
     */
    @Nullable
    public Donation[] getDonations() {
        Donation donations[] = null;
        Basket resultBasket = getBasket();
        if (resultBasket != null) {
            donations = resultBasket.getDonations();
        }
        return donations;
    }

    /**
     * Generate a response of type {@link BasketAdjustmentResponse} for this input trigger.
     *
     * @return A CommerceTriggerResponse. This won't be null.
     */
    @Override
    public CommerceTrigger generateResponse() {
        BasketAdjustment outputAdjustment = new BasketAdjustment();
        Basket resultBasket = getBasket();
        if (resultBasket != null) {
            // The default response echoes the basket's current offers and donations unchanged and
            // marks the basket not adjusted. The CP therefore sees no change unless the
            // application replaces the adjustment.
            outputAdjustment.addOffers(Arrays.asList(resultBasket.getOffers()));
            outputAdjustment.addDonations(Arrays.asList(resultBasket.getDonations()));
        }
        outputAdjustment.setBasketAdjusted(false);

        BasketAdjustmentResponse response = new BasketAdjustmentResponse();
        // This copies the request's handle so the CP can match the response to this request.
        response.setHandle(getHandle());
        response.setBasketAdjustment(outputAdjustment);
        return response;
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
    protected void populateMessageFromJson(@NonNull JSONObject json) {
        super.populateMessageFromJson(json);
        Transaction currTransaction = getTransaction();

        // A basket is parsed only when the base class produced a transaction to hold it; otherwise
        // the payload's basket is discarded. A fresh basket replaces any earlier one.
        if (currTransaction != null) {
            Basket resultBasket = CpToJson.buildFromCpJson(getJsonObject(), Basket.class, null);
            currTransaction.setBasket(resultBasket);
        }

    }

    @Override
    protected String getAsJsonString() {
        Transaction resultTransaction = getTransaction();

        // Without a transaction or basket, the payload set before is serialized unchanged.
        if (resultTransaction != null) {
            Basket resultBasket = resultTransaction.getBasket();
            if (resultBasket != null) {
                JSONObject jsonObject = resultBasket.buildToCpJson();
                try {
                    // Currency lives on the transaction, not the basket, so it is added to the
                    // basket JSON here. putOpt skips a null currency.
                    jsonObject.putOpt("Currency", resultTransaction.getCurrency());
                } catch (JSONException e) {
                    // On failure, the basket is still sent, just without currency.
                    Log.e("BasketAdjustmentRequest", "Unable to put currency in the payload " + e.getMessage());
                }
                setJsonObject(jsonObject);
            }
        }

        return super.getAsJsonString();
    }
}
