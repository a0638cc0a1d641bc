package com.solralio.commerce.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.triggers.CommerceTrigger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the data for a {@link #NAME} payload document.
 */

public class CardDataRequest extends CommerceApi {
    private static final String TAG = CardDataRequest.class.getSimpleName();
    /**
     * This message&#39;s actual message name.
     */
    public static final String NAME = "CP_APP_REQUESTS_CARD_DATA";

    /**
     * Created together with the object, so the card types can be set right after either
     * constructor.
     */
    private CardDataRequestHolder mCardDataRequestHolder = new CardDataRequestHolder();

    /**
     * Use this constructor when preparing for transmission.
     * @param trigger initial {@link CommerceTrigger} whose {@link CommerceTrigger#getHandle()}
     *                will be added to the outbound message.
     */
    public CardDataRequest(@NonNull final CommerceTrigger trigger) {
        super(trigger);
    }

    /** Required string constructor. */
    private CardDataRequest() {}

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getAsJsonString() {
        setJsonObject(mCardDataRequestHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    protected void populateMessageFromJson(@NonNull final JSONObject jsonObject) {
        super.populateMessageFromJson(jsonObject);
        mCardDataRequestHolder =
                CpToJson.buildFromCpJson(getJsonObject(), CardDataRequestHolder.class, mCardDataRequestHolder);
    }

    /**
     * Used to specify the acceptable card types.
     *
     * @param presentationMethod optional array of {@link CardInformation.PresentationMethod}
     *                           for which a caller may specify whether or not
     *                           those sources of card data must be offered for consideration.
     */
    public void setCardType(final CardInformation.PresentationMethod[] presentationMethod) {
        // Stores the caller's array reference. Null means no "Card_Type" restriction is sent.
        mCardDataRequestHolder.mCardType = presentationMethod;
    }

    /**
     * Used to retrieve an array of acceptable card types.
     * @return an array of {@link CardInformation.PresentationMethod} for which
     * a caller may specify whether or not
     * those sources of card data must be offered for consideration.
     */
    public CardInformation.PresentationMethod[] getCardType() {
        return mCardDataRequestHolder.mCardType;
    }

    /**
     * Do not use directly.
     * @param cpAppId the application or product name that is sending the message
     *
     */
    @Override
    protected void setCpAppId(final String cpAppId) {
        super.setCpAppId(cpAppId);
    }

    /**
     * Do not use directly.
     * @param cpAppVersion the calling application&#39;s version.
     *
     */
    @Override
    protected void setCpAppVersion(final String cpAppVersion) {
        super.setCpAppVersion(cpAppVersion);
    }

    /**
     * state holder for building inbound or outbound {@link CardDataRequest}&#39;s JSON object
     */

    public static class CardDataRequestHolder extends CpToJson {
        private CardInformation.PresentationMethod[] mCardType;

        /**
         * Not intended to be called directly. Instead use
         * {@link CardDataRequest#getAsJsonString()}.
         * @return an object representing the JSON formatted {@link CardDataRequest}&#39;s
         * document.
         */
        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            final JSONObject jsonObjectPayload = new JSONObject();
            // Card_Type is optional; leave it out when no card types were set
            if (mCardType == null) {
                return jsonObjectPayload;
            }
            // An empty but non-null array still reaches this point and is sent as an empty
            // "Card_Type" list.
            final ArrayList<String> strings = new ArrayList<>(mCardType.length);
            for (final CardInformation.PresentationMethod presentationMethod : mCardType) {
                // Each card type goes out as its enum constant name, and buildFromCpJson reads it
                // back with valueOf. Renaming a constant changes the wire value and stops the old
                // name from parsing.
                strings.add(presentationMethod.name());
            }

            final JSONArray jsonArrayCardTypes = new JSONArray(strings);
            try {
                jsonObjectPayload.put("Card_Type", jsonArrayCardTypes);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jsonObjectPayload;
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObject,
                                                                               @Nullable final CPEntityType cpEntityType) {
            CardDataRequestHolder holder =
                    cpEntityType != null ? (CardDataRequestHolder) cpEntityType : this;
            final JSONArray jsonArrayCardTypes;
            // A missing or non-array "Card_Type" leaves the current array untouched.
            if ((jsonArrayCardTypes = jsonObject.optJSONArray("Card_Type")) != null) {
                final ArrayList<CardInformation.PresentationMethod> strings = new ArrayList<>(jsonArrayCardTypes.length());
                final int arrayLength = jsonArrayCardTypes.length();
                String str;
                for (int index = 0; index < arrayLength; ++index) {
                    // Only entries that optString yields are added. Each must match a
                    // PresentationMethod constant name exactly, otherwise the entry is skipped.
                    str = jsonArrayCardTypes.optString(index, null);
                    if (str != null) {
                        try {
                            strings.add(CardInformation.PresentationMethod.valueOf(str));
                        } catch (IllegalArgumentException e) {
                            Log.w(TAG, "SDK Skipping unknown card type. ", e);
                        }
                    }
                }
                // Replaces the whole array, so an inbound empty list gives an empty array rather
                // than keeping the old entries.
                holder.mCardType = strings.toArray(new CardInformation.PresentationMethod[strings.size()]);
            }
            //noinspection unchecked
            return (CPEntityType) holder;
        }
    }
}
