package com.solralio.commerce.triggers;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification if a card is presented to the terminal.
 * In addition, this notification contains the details of a specific transaction.
 * <p>The CP SERVICE notifies the CP app that a card is presented to the terminal </p>
 *
 * <p>The CP app will get all the details of the present card and the transaction Context<br/>
 * The CP app gets the card info
 * </p>
 *
 * Expected response {@link CommerceTriggerResponse}
 *
 */

public class CardPresentedNotification extends PaymentTrigger {


    public static final String NAME = "CP_SYSTEM_NOTIFIES_CARD_PRESENTED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_CARD_PRESENTED";

    @Override
    public CommerceTrigger generateResponse()
    {
      return new CommerceTriggerResponse(RESP_NAME,getHandle());
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getAsJsonString() {
        // The payload is rebuilt on every call and holds only card information; it is empty when
        // there is no card information.
        JSONObject jMessagePayload = new JSONObject();
        try {
            if((getPayment() != null) && (getPayment().getCardInformation() != null))
            {
                getPayment().getCardInformation().writeToJson(jMessagePayload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setJsonObject(jMessagePayload);

        return super.getAsJsonString();
    }

    /**
     * Get Card Currency
     * @return The Card Currency.
     */
    @Nullable
    public String getCardCurrency()
    {
        if(getPayment() == null) return null;
        // Returns null when either the payment or its card information is missing.
        return (getPayment().getCardInformation() != null)?getPayment().getCardInformation().getCardCurrency():null;
    }

    /**
     * Get Card Country.
     * @return The Card Country.
     */
    @Nullable
    public String getCardCountry()
    {
        if(getPayment() == null) return null;
        return (getPayment().getCardInformation()!=null)?getPayment().getCardInformation().getCardCountry():null;
    }
    /**
     * Get Card Preferred Languages.
     * @return The Card Preferred Languages.
     */
    @Nullable
    public String[] getCardPreferredLanguages()
    {
        if(getPayment() == null) return null;
        // The value is a comma-separated list, for example "en,fr" gives ["en","fr"]. Parts are
        // not trimmed, so "en, fr" gives " fr".
        String cardPreferredLanguages = (getPayment().getCardInformation()!=null)?getPayment().getCardInformation().getCardPreferredLanguages():null;

        if(cardPreferredLanguages != null)
            return cardPreferredLanguages.split(",");
        else
           return null;

    }
}
