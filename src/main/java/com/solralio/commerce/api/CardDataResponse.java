package com.solralio.commerce.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.CpToJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the data for a {@link #NAME} CommerceMessage document.
 */
public class CardDataResponse extends CommerceApi {
    private static final String TAG = CardDataResponse.class.getSimpleName();
    /**
     * This message&#39;s actual message name.
     */
    public static final String NAME = "CP_APP_RECEIVES_CARD_DATA";

    /**
     * Created together with the object, so a response can be filled through setters before
     * serialising, or parsed in place.
     */
    private CardDataResponseHolder mCardDataResponseHolder = new CardDataResponseHolder();

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Get the value of the &#39;Result&#39; element presented as an {@link APIResult} object.
     *
     * @return an {@link APIResult}
     */

    @NonNull
    public APIResult getResult() {
        return mCardDataResponseHolder.mResult;
    }

    /**
     * Set the value of the &#39;Result&#39; element presented as an {@link APIResult} object.
     *
     * @param apiResult the result achieved through aplication of all defined rules
     */
    public void setResult(final APIResult apiResult) {
        mCardDataResponseHolder.mResult = apiResult;
    }

    /**
     * Get the &#39;Error_Description&#39; element.
     *
     * @return the &#39;Error_Description&#39; element&#39;s value as a string or
     * null.
     */
    @Nullable
    public String getErrorDescription() {
        return mCardDataResponseHolder.mErrorDescription;
    }

    /**
     * Set the &#39;Error_Description&#39; element to indicate why this API response has a &#39;FAIL&#39;
     * result.
     *
     * @param errorDescription the reason for the &#39;FAIL&#39; result code.
     */
    public void setErrorDescription(final String errorDescription) {
        mCardDataResponseHolder.mErrorDescription = errorDescription;
    }

    /**
     * Get the card&#39;s presentation method.
     *
     * @return the card type or null if not present
     */
    @NonNull
    public CardInformation.PresentationMethod getCardType() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getPresentationMethod();
        } else {
            return null;
        }
    }

    /**
     * Get the cardholder&#39;s name.
     *
     * @return the cardholder&#39;s name or null if not present
     */
    @Nullable
    public String getCardHolderName() {
        // This and the card accessors that follow return null when no CardInformation is held,
        // instead of throwing.
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardHolderName();
        } else {
            return null;
        }
    }

    /**
     * Get the card track 1 data.
     * @return the value of the card track 1 data or null if not present
     */
    @Nullable
    public String getCardTrack1() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardTrack1();
        } else {
            return null;
        }
    }

    /**
     * Get the card track 2 data.
     * @return the value of the card track 2 data or null if not present
     */
    @Nullable
    public String getCardTrack2() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardTrack2();
        } else {
            return null;
        }
    }

    /**
     * Get the card track 3 data.
     * @return the value of the card track 3 data or null if not present
     */
    @Nullable
    public String getCardTrack3() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardTrack3();
        } else {
            return null;
        }
    }

    /**
     * Get the card&#39;s primary account number.
     *
     * @return the card primary account number or null if not present
     */
    @Nullable
    public String getCardPAN() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardPan();
        } else {
            return null;
        }
    }

    /**
     * Get the last 4 digits of the card&#39;s primary account number.
     *
     * @return the last 4 digits of the card primary account number or null if not present
     */
    @Nullable
    public String getPanLast4() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getPanLast4();
        } else {
            return null;
        }
    }

    /**
     * Get the card&#39;s expiration date.
     *
     * @return the expiration date for the card or null if not present
     */
    @Nullable
    public String getCardExpiry() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardExpiry();
        } else {
            return null;
        }
    }

    /**
     * Get the &#39;PAN_Handle&#39;, which can be used with an {@link EncryptedCardRequest}.
     *
     * @return a reference number to the card data or null if not present
     */
    @Nullable
    public String getPANHandle() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            // This handle is the value that EncryptedCardRequest.setPanHandle takes in a follow-up
            // request.
            return this.mCardDataResponseHolder.mCardInformation.getPanHandle();
        } else {
            return null;
        }
    }

    /**
     * Get the card status.
     *
     * @return a string value that represents the card status or null if not present
     */
    @NonNull
    public String getCardStatus() {
        if (mCardDataResponseHolder.mCardInformation != null) {
            return this.mCardDataResponseHolder.mCardInformation.getCardStatus();
        } else {
            return null;
        }
    }

    @Nullable
    public CardInformation getCardInformation() {
        // Returns the held object itself, so changes made to it appear in the next serialised
        // payload.
        return mCardDataResponseHolder.mCardInformation;
    }

    public void setCardInformation(final CardInformation cardInformation) {
        // Replaces all card fields at once. Null makes the card accessors return null and leaves
        // card data out of the payload.
        mCardDataResponseHolder.mCardInformation = cardInformation;
    }

    /**
     * Do not use directly.
     *
     * @param jsonObject entire inbound {@link CardDataResponse} payload document
     *
     */
    @Override
    protected void populateMessageFromJson(@NonNull final JSONObject jsonObject) {
        super.populateMessageFromJson(jsonObject);
        // The base class must run first, so that getJsonObject() is the inbound payload when the
        // holder parses it.
        mCardDataResponseHolder =
                CpToJson.buildFromCpJson(getJsonObject(), CardDataResponseHolder.class, mCardDataResponseHolder);
    }

    /**
     * Do not use directly.
     *
     * @return this message in string form
     *
     */
    @Override
    protected String getAsJsonString() {
        setJsonObject(mCardDataResponseHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    /**
     * state holder for inbound or outbound {@link CardDataResponse}&#39;s JSON object
     */

    public static class CardDataResponseHolder extends CpToJson {
        private APIResult mResult;
        private String mErrorDescription;
        private CardInformation mCardInformation;

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObject,
                                                                               @Nullable final CPEntityType cpEntityType) {
            CardDataResponseHolder holder =
                    cpEntityType != null ? (CardDataResponseHolder) cpEntityType : this;
            String str;
            // Without a "Result" key, both fields keep their values. With one, a missing
            // "Error_Description" resets the description to null.
            if ((str = jsonObject.optString("Result", null)) != null) {
                holder.mResult = APIResult.parseString(str);

                // The error description is only taken together with a result
                holder.mErrorDescription = jsonObject.optString("Error_Description", null);
            }

            // Card fields are read from the payload object itself rather than from a nested
            // element, so they share one key namespace with "Result" and "Error_Description". This
            // step runs whether or not "Result" was present.
            holder.mCardInformation = CpToJson.buildFromCpJson(jsonObject,
                    CardInformation.class, holder.mCardInformation);
            //noinspection unchecked
            return (CPEntityType) holder;
        }

        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                // putOpt leaves out a null result or description.
                jsonObject.putOpt("Result", mResult);
                jsonObject.putOpt("Error_Description", mErrorDescription);
                if (mCardInformation != null) {
                    // Card data is written flat into the same payload object, which mirrors how
                    // buildFromCpJson reads it back.
                    mCardInformation.writeToJson(jsonObject);
                }
            } catch (JSONException e) {
                // A failure is logged and the payload built so far is still returned, so the
                // message goes out without the fields that were not yet written.
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jsonObject;
        }
    }
}
