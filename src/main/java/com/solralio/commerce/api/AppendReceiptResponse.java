package com.solralio.commerce.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the data for a {@link #NAME} payload document.
 */
public class AppendReceiptResponse extends CommerceApi {
    private static final String TAG = AppendReceiptResponse.class.getSimpleName();
    /**
     * This message&#39;s actual message name.
     */
    public static final String NAME = "CP_APP_RECEIVES_APPEND_RECEIPT";

    /**
     * Created in the constructor, so the setters and getters work before any inbound data is
     * parsed.
     */
    private AppendReceiptResponseHolder mAppendReceiptResponseHolder;

    /**
     * Used to create an {@link AppendReceiptResponse} object based on inbound string data.
     */
    public AppendReceiptResponse() { 
        mAppendReceiptResponseHolder = new AppendReceiptResponseHolder();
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
     * @param jsonObject entire inbound {@link AppendReceiptResponse} payload document
     *
     */
    @Override
    protected void populateMessageFromJson(@NonNull final JSONObject jsonObject) {
        // The base class must run first. It sets getJsonObject() to the inbound "Payload" (empty
        // if absent), which is what the holder parses.
        super.populateMessageFromJson(jsonObject);
        mAppendReceiptResponseHolder =
                CpToJson.buildFromCpJson(getJsonObject(), AppendReceiptResponseHolder.class,
                        mAppendReceiptResponseHolder);
    }

    /**
     * Set the value of the &#39;Result&#39; element presented as an {@link APIResult} object.
     *
     * @param apiResult the expected result as an application uses it.
     */
    public void setResult(final APIResult apiResult) {
        mAppendReceiptResponseHolder.mResult = apiResult;
    }

    /**
     * Set the &#39;Error_Description&#39; element to indicate why this API response has a &#39;FAIL&#39;
     * result.
     *
     * @param errorDescription the reason for the &#39;FAIL&#39; result code.
     */
    public void setErrorDescription(final String errorDescription) {
        mAppendReceiptResponseHolder.mErrorDescription = errorDescription;
    }

    /**
     * Get the value of the &#39;Result&#39; element presented as an {@link APIResult} object.
     *
     * @return an {@link APIResult}
     */
    @NonNull
    public APIResult getResult() {
        // Null until a result is set or parsed from an inbound "Result".
        return mAppendReceiptResponseHolder.mResult;
    }

    /**
     * Get the &#39;Error_Description&#39; element.
     *
     * @return the &#39;Error_Description&#39; element&#39;s value as a string or
     * null.
     */
    @Nullable
    public String getErrorDescription() {
        return mAppendReceiptResponseHolder.mErrorDescription;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Do not use directly.
     *
     * @return this message in string form
     *
     */
    @Override
    protected String getAsJsonString() {
        // The payload is refreshed from the holder on each call, because the base class serialises
        // whatever getJsonObject() returns.
        setJsonObject(mAppendReceiptResponseHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    /**
     * state holder for building inbound or outbound {@link AppendReceiptResponse}&#39;s JSON object
     */
    public static class AppendReceiptResponseHolder extends CpToJson {
        private APIResult mResult;
        private String mErrorDescription;

        /**
         * Not intended to be called directly. Instead use
         * {@link AppendReceiptResponse#getAsJsonString()}.
         * @return an object representing a JSON formatted {@link AppendReceiptResponse}&#39;s
         * document.
         */
        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            JSONObject jsonObject = new JSONObject();

            try {
                // putOpt drops null values, so an unset result or description is left out of the
                // payload.
                jsonObject.putOpt("Result", mResult);
                jsonObject.putOpt("Error_Description", mErrorDescription);
            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to put value into this object. ", e);
            }
            return jsonObject;
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObject,
                                                                               @Nullable final CPEntityType cpEntityType) {
            AppendReceiptResponseHolder holder =

                    cpEntityType != null ? (AppendReceiptResponseHolder) cpEntityType : this;
            String str;
            // Without a "Result" key, both fields keep their earlier values. With one, the
            // description is replaced as well and becomes null when "Error_Description" is absent.
            if ((str = jsonObject.optString("Result", null)) != null) {
                holder.mResult = APIResult.parseString(str);

                // The error description is only taken together with a result
                holder.mErrorDescription = jsonObject.optString("Error_Description", null);
            }
            //noinspection unchecked
            return (CPEntityType) holder;
        }
    }
}
