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
 */
public class EncryptedCardRequest extends CommerceApi {
    private static final String TAG = EncryptedCardRequest.class.getSimpleName();
    /**
     * This message&#39;s actual message name.
     */
    public static final String NAME = "CP_APP_REQUESTS_ENCRYPTED_CARD";
    /**
     * Use this string constant to request the card output.
     */
    public static final String OUTPUT_CARD = "CARD";

    /**
     * Use this string constant to request the PAN only output.
     */
    public static final String OUTPUT_PAN_ONLY = "PAN_ONLY";

    /**
     * Created together with the object, so the setters work right after either constructor.
     */
    private EncryptedCardRequestHolder mEncryptedCardRequestHolder = new EncryptedCardRequestHolder();

    /**
     * Use this constructor when preparing for transmission.
     * @param trigger initial {@link com.solralio.commerce.triggers.CommerceTrigger} whose
     *                {@link com.solralio.commerce.triggers.CommerceTrigger#getHandle()} will be
     *                added to the outbound message.
     */
    public EncryptedCardRequest(@NonNull final CommerceTrigger trigger) {
        super(trigger);
    }

    /** Required string constructor. */
    private EncryptedCardRequest() {}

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

    @Override
    protected String getAsJsonString() {
        // The payload is rebuilt from the holder on each call, because the base class wraps
        // whatever getJsonObject() returns.
        setJsonObject(mEncryptedCardRequestHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    @Override
    protected void populateMessageFromJson(@NonNull final JSONObject jsonObject) {
        // The base class must run first, so that getJsonObject() holds the inbound payload before
        // the holder reads it.
        super.populateMessageFromJson(jsonObject);
        mEncryptedCardRequestHolder =
                CpToJson.buildFromCpJson(getJsonObject(),
                                         EncryptedCardRequestHolder.class, mEncryptedCardRequestHolder);
    }

    /**
     * Set this string to the value earlier retrieved from the
     * {@link CardDataResponse#getPANHandle()} API response.
     *
     * @param panHandle reference number which represents the card PAN.
     */
    public void setPanHandle(final String panHandle) {
        // Ties this request to card data read earlier. The value is sent as "PAN_Handle".
        mEncryptedCardRequestHolder.mPanHandle = panHandle;
    }

    /**
     * Get this string value for Pan Handle
     *
     * @return value is a reference number which represents the card PAN.
     */
    @NonNull
    public String getPanHandle() {
        return mEncryptedCardRequestHolder.mPanHandle;
    }

    /**
     * Use this to specify which card data fields are to be returned.
     *
     * The value should be one of {@link #OUTPUT_CARD} or {@link #OUTPUT_PAN_ONLY}.
     *
     * @param output restricted values that can be used for
     * this property
     */
    public void setOutput(final String output) {
        // The value is not checked against OUTPUT_CARD or OUTPUT_PAN_ONLY; any string is sent as
        // given.
        mEncryptedCardRequestHolder.mOutput = output;
    }

    /**
     * Get value provided for the Output element
     *
     * @return the value used for this element
     */
    @Nullable
    public String getOutput() {
        return mEncryptedCardRequestHolder.mOutput;
    }

    public static class EncryptedCardRequestHolder extends CpToJson {
        private String mPanHandle;
        private String mOutput;

        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            final JSONObject jsonObjectPayload = new JSONObject();
            try {
                // putOpt omits null values, so an unset handle or output leaves its key out of the
                // payload.
                jsonObjectPayload.putOpt("PAN_Handle", mPanHandle);
                jsonObjectPayload.putOpt("Output", mOutput);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jsonObjectPayload;
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObjectPayload,
                                                                               @Nullable final CPEntityType cpEntityType) {
            // Fills the holder passed in when there is one, otherwise this instance.
            EncryptedCardRequestHolder holder =
                    cpEntityType != null ? (EncryptedCardRequestHolder) cpEntityType : this;
            String str;
            // Absent keys keep the values already held rather than clearing them.
            if ((str = jsonObjectPayload.optString("PAN_Handle", null)) != null) {
                holder.mPanHandle = str;
            }
            if ((str = jsonObjectPayload.optString("Output", null)) != null) {
                holder.mOutput = str;
            }
            //noinspection unchecked
            return (CPEntityType) holder;
        }
    }
}
