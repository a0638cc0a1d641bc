package com.solralio.commerce.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.triggers.CommerceTrigger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the data for a {@link #NAME} payload document.
 * Transmission to the payment application is initiated by the passing this object to
 * {@link com.solralio.commerce.CommerceClient#submitMessage(com.solralio.commerce.CommerceMessage)}
 */
public class AppendReceiptRequest extends CommerceApi {
    /**
     * Also used by the static holder class below, so its warnings are logged under this class's
     * name.
     */
    private static final String TAG = AppendReceiptRequest.class.getSimpleName();
    /**
     * This message&#39;s actual message name.
     */
    public static final String NAME = "CP_APP_REQUESTS_APPEND_RECEIPT";
    /**
     * Identifies the customer receipt.
     */
    public static final int TYPE_CUSTOMER = 0;
    /**
     * Indentifies the merchant receipt.
     */
    public static final int TYPE_MERCHANT = 1;
    /**
     * Append to receipt footer.
     */
    public static final String TYPE_CARD_HOLDER_RECEIPT_FOOTER  = "CARDHOLDER_RECEIPT_FOOTER";
    /**
     * Append to merchant receipt footer.
     */
    public static final String TYPE_MERCHANT_RECEIPT_FOOTER     = "MERCHANT_RECEIPT_FOOTER";

    /**
     * Holds the payload fields. The public constructor creates it, but the private no-arg
     * constructor leaves it null until populateMessageFromJson assigns one. The setters and
     * getters below must not run before that.
     */
    private AppendReceiptRequestHolder mAppendReceiptRequestHolder;

    /**
     * Use this constructor when preparing for transmission.
     *
     * @param trigger initial {@link com.solralio.commerce.triggers.CommerceTrigger} whose
     *                {@link com.solralio.commerce.triggers.CommerceTrigger#getHandle()} will be
     *                added to the outbound message.
     * @param type  the receipt to append to, either
     *              {@link AppendReceiptRequest#TYPE_CARD_HOLDER_RECEIPT_FOOTER} or
     *              {@link AppendReceiptRequest#TYPE_MERCHANT_RECEIPT_FOOTER}.
     * @param html String extended HTML to customer and/or merchant receipt text.
     */
    public AppendReceiptRequest(@NonNull final CommerceTrigger trigger, @NonNull final String type,
                                @NonNull final String html) {
        super(trigger);
        // Must exist before setContent and setType run, since both write straight into the holder.
        mAppendReceiptRequestHolder = new AppendReceiptRequestHolder();
        setContent(html);
        setType(type);
    }

    /**
     * Required string constructor.
     */
    private AppendReceiptRequest(){}

    @Override
    public String getName() {
        return NAME;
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
     * Do not use directly.
     *
     * @return this message in string form
     */
    @Override
    protected String getAsJsonString() {
        // The holder's fields must be copied into the payload before the base class wraps it,
        // because the base class reads the payload through getJsonObject(). Rebuilding on every
        // call means later setter changes are always picked up.
        setJsonObject(mAppendReceiptRequestHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    protected void populateMessageFromJson(@NonNull final JSONObject jsonObject) {
        // The base class must run first. It sets getJsonObject() to the inbound "Payload" object
        // (an empty one if absent), and that object is what the holder then reads.
        super.populateMessageFromJson(jsonObject);
        mAppendReceiptRequestHolder =
                CpToJson.buildFromCpJson(getJsonObject(),
                         AppendReceiptRequestHolder.class,
                         mAppendReceiptRequestHolder);
    }

    /**
     * Used to set the HTML data to be used to create strings for the customer and/or merchant
     * receipt text.
     *
     * @param html String extended HTML to customer and/or merchant receipt text.
     */
    public void setContent(@NonNull final String html) {
        mAppendReceiptRequestHolder.mContent = html;
    }

    /**
     * Retrieve the HTML data to be used to create strings for the customer and/or merchant
     * receipt text.
     *
     *
     * @return String extended HTML to customer and/or merchant receipt text.
     */
    @NonNull
    public String getContent() {
        return mAppendReceiptRequestHolder.mContent;
    }

    /**
     * Used to specify the receipt to append to.
     *
     * Use one of the following predefined String constants:
     *
     * {@link AppendReceiptRequest#TYPE_CARD_HOLDER_RECEIPT_FOOTER}
     * {@link AppendReceiptRequest#TYPE_MERCHANT_RECEIPT_FOOTER}
     * @param type must be one of {@link AppendReceiptRequest#TYPE_CARD_HOLDER_RECEIPT_FOOTER}
     *             or {@link AppendReceiptRequest#TYPE_MERCHANT_RECEIPT_FOOTER}
     */
    public void setType(@NonNull final String type) {
        mAppendReceiptRequestHolder.mType = type;
    }

    /**
     * Used to specify the receipt to append to.
     *
     * Use one of the the predefined int types:
     * {@link AppendReceiptRequest#TYPE_CUSTOMER}
     * {@link AppendReceiptRequest#TYPE_MERCHANT}
     *
     * @param type set to {@link AppendReceiptRequest#TYPE_CUSTOMER} or
     * {@link AppendReceiptRequest#TYPE_MERCHANT}. If neither is passed in,
     * the type is left unchanged.
     */
    public void setType(final int type) {
        // Maps the numeric receipt ids onto the string types actually sent: 0 becomes
        // CARDHOLDER_RECEIPT_FOOTER and 1 becomes MERCHANT_RECEIPT_FOOTER.
        switch (type) {
            case TYPE_CUSTOMER:
                setType(TYPE_CARD_HOLDER_RECEIPT_FOOTER);
                break;
            case TYPE_MERCHANT:
                setType(TYPE_MERCHANT_RECEIPT_FOOTER);
                break;
            default:
                // Invalid type.
        }
    }

    /**
     * Retrieves either {@link AppendReceiptRequest#TYPE_CARD_HOLDER_RECEIPT_FOOTER} or
     * {@link AppendReceiptRequest#TYPE_MERCHANT_RECEIPT_FOOTER} exactly as they were set.
     *
     * @return {@link AppendReceiptRequest#TYPE_CARD_HOLDER_RECEIPT_FOOTER} or
     * {@link AppendReceiptRequest#TYPE_MERCHANT_RECEIPT_FOOTER}
     */
    @NonNull
    public String getType() {
        return mAppendReceiptRequestHolder.mType;
    }

    /**
     * state holder for building inbound or outbound {@link AppendReceiptRequest}&#39;s
     * JSON object.
     */
    public static class AppendReceiptRequestHolder extends CpToJson {
        private String mContent;
        private String mType;

        /**
         * Not intended to be called directly. Instead use
         * {@link AppendReceiptRequest#getAsJsonString()}.
         * @return an object representing a JSON formatted {@link AppendReceiptRequest}&#39;s
         * document.
         */
        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            JSONObject jsonObject = new JSONObject();

            try {
                // putOpt skips null values, so an unset content or type leaves its key out of the
                // payload instead of sending a JSON null.
                jsonObject.putOpt("HTML", mContent);
                jsonObject.putOpt("Type", mType);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jsonObject;
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObject,
                                                                               @Nullable final CPEntityType cpEntityType) {
            AppendReceiptRequestHolder holder =
                    cpEntityType != null ? (AppendReceiptRequestHolder) cpEntityType : this;
            String str;
            // A key missing from the inbound payload leaves the current value in place rather than
            // clearing it.
            if ((str = jsonObject.optString("HTML", null)) != null) {
                holder.mContent = str;
            }
            if ((str = jsonObject.optString("Type", null)) != null) {
                holder.mType = str;
            }
            //noinspection unchecked
            return (CPEntityType) holder;
        }
    }
}
