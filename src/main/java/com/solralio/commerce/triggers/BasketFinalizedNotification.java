package com.solralio.commerce.triggers;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.Basket;
import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.Donation;
import com.solralio.commerce.entities.Merchandise;
import com.solralio.commerce.entities.Offer;
import com.solralio.commerce.entities.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification for a finalized basket.
 * In addition, this notification contains the details of a specific transaction.
 * <p>The CP SERVICE notifies the CP app that the basket has been finalized</p>
 *
 * <p>The CP app will get all the details of the transaction contained in the Transaction Context<br/>
 * The CP app gets the details of the basket</p>
 *
 * Expected response {@link CommerceTriggerResponse}
 *
 */

public class BasketFinalizedNotification extends CommerceTrigger {

    private static final String TAG = BasketFinalizedNotification.class.getSimpleName();

    public static final String NAME = "CP_SYSTEM_NOTIFIES_BASKET_FINALIZED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_BASKET_FINALIZED";

    @Override
    public CommerceTrigger generateResponse()
    {
        return new CommerceTriggerResponse(RESP_NAME, getHandle());
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The basket is reached only through the transaction context, so every basket getter below
     * returns null when no transaction is set.
     */
    @Nullable
    private Basket getBasket()
    {
        Transaction transaction=getTransaction();
        if(transaction!=null)
            return transaction.getBasket();

        return  null;
    }

    /**
     * Get Loyalty ID.
     *
     * @return The basket Loyalty ID.
     */
    @Nullable
    public String getLoyaltyId()
    {
        Basket basket = getBasket();
        if(basket!=null)
        {
            return basket.getLoyaltyId();
        }

        return null;
    }

    @Nullable
    public String getCurrency()
    {
        Transaction transaction = getTransaction();
        if(transaction!=null)
        {
            return transaction.getCurrency();
        }

        return null;
    }


    /**
     * Get an array of {@link Merchandise}.
     *
     * @return Array of {@link Merchandise} contained in the basket.
     */
    @NonNull
    public Merchandise[] getMerchandises()
    {
        Basket basket = getBasket();
        if(basket!=null)
        {
            return basket.getMerchandises();
        }
        return null;
    }

    /**
     * Get an array of {@link Offer}.
     *
     * @return Array of {@link Offer} contained in the basket.
     */
    @Nullable
    public Offer[] getOffers()
    {
        Basket basket = getBasket();
        if(basket!=null)
        {
            return basket.getOffers();
        }
        return null;
    }

    /**
     * Get an array of {@link Donation}.
     *
     * @return Array of {@link Donation} contained in the basket.
     */
    @Nullable
    public Donation[] getDonations()
    {
        Basket basket = getBasket();
        if(basket!=null)
        {
            return basket.getDonations();
        }
        return null;
    }


    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jBroadcastMessageToPopulate)
    {
        // The base parse must run first: it builds the transaction and sets the payload that the
        // basket is read from.
        super.populateMessageFromJson(jBroadcastMessageToPopulate);
        Transaction transaction=getTransaction();
        // The parsed basket is attached only when a transaction exists; otherwise it is dropped.
        if(transaction!=null)
        {
            // The basket is read from the root of the payload, so basket fields sit at the top
            // level of Payload rather than under a nested key.
            Basket basket=CpToJson.buildFromCpJson(getJsonObject(),Basket.class, null);
            transaction.setBasket(basket);
        }
    }

    @Override
    protected String getAsJsonString(){
        // The payload is replaced with the basket JSON before the base class wraps it. Without a
        // transaction or basket, the previously set payload is sent unchanged.
        Transaction transaction=getTransaction();
        if(transaction!=null)
        {
            Basket basket=transaction.getBasket();
            if(basket!=null)
            {
                JSONObject jMessagePayload = basket.buildToCpJson();
                try {
                    // putOpt skips a null value, so the Currency key is left out when the
                    // transaction has no currency.
                    jMessagePayload.putOpt("Currency", transaction.getCurrency());
                } catch (JSONException e) {
                    // A failure here only loses the currency; the basket payload is still sent.
                    Log.e(TAG,"Unable to put currency in the payload "+e.getMessage());
                }
                setJsonObject(jMessagePayload);
            }
        }
        return super.getAsJsonString();
    }

}
