package com.solralio.commerce.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.solralio.commerce.CommerceMessage;
import com.solralio.commerce.triggers.CommerceTrigger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class used for all Commerce API messages.
 */
public abstract class CommerceApi extends CommerceMessage {
    private static final String TAG = CommerceApi.class.getSimpleName();
    /**
     * Every message NAME in this package begins with this prefix, for example
     * "CP_APP_REQUESTS_CARD_DATA".
     */
    public static final String MESSAGE_NAME_PREFIX = "CP_APP_";

    /**
     * Do not use this constructor directly.
     *
     * @param trigger
     *              {@link com.solralio.commerce.triggers.CommerceTrigger} whose
     *              {@link com.solralio.commerce.triggers.CommerceTrigger#getHandle()}
     *              returns the &#39;Handle&#39; value of the inbound message that this outbound
     *              API call is based upon.
     */
    public CommerceApi(@NonNull final CommerceTrigger trigger) {
        // Copies the trigger's handle so the outbound call is tied to the inbound message it
        // answers.
        setHandle(trigger.getHandle());
    }

    /**
     * Used when the message is populated from inbound data.
     */
    public CommerceApi() {}

    /**
     * @return the static value that this message type will be if sent by the Payment Application.
     */
    @NonNull
    @Override
    public String getMessageType() {
        return "PAYMENTAPI";
    }

    @Override
    protected void populateMessageFromJson(@NonNull final JSONObject jsonObject) {
        // A missing "API" object leaves the handle, id and version untouched and yields an empty
        // payload.
        JSONObject jsonObjectAPI = jsonObject.optJSONObject("API");
        JSONObject jsonObjectPayload = null;
        if (jsonObjectAPI != null) {
            // optString without a fallback returns "" for missing keys, so absent values become
            // empty strings, not null.
            setHandle(jsonObjectAPI.optString("Handle"));
            setCpAppId(jsonObjectAPI.optString("CP_App_Id"));
            setCpAppVersion(jsonObjectAPI.optString("CP_App_Version"));
            jsonObjectPayload = jsonObjectAPI.optJSONObject("Payload");
        }
        if (jsonObjectPayload != null) {
            setJsonObject(jsonObjectPayload);
        } else {
            // Subclasses always get a non-null payload to parse, even when "Payload" is missing.
            setJsonObject(new JSONObject());
        }
    }

    @Override
    protected String getAsJsonString() {
        final JSONObject jsonObjectMessage = new JSONObject();
        final JSONObject jsonObjectAPIMessage = new JSONObject();
        try {
            // All fields go inside an "API" wrapper, for example
            // {"API":{"Name":...,"Handle":...,"CP_App_Id":...,"CP_App_Version":...,"Payload":{...}}}.
            jsonObjectAPIMessage.put("Name", getName());
            jsonObjectAPIMessage.put("Handle", getHandle());
            jsonObjectAPIMessage.put("CP_App_Id", getCpAppId());
            jsonObjectAPIMessage.put("CP_App_Version", getCpAppVersion());
            jsonObjectAPIMessage.put("Payload", getJsonObject());
            jsonObjectMessage.put("API", jsonObjectAPIMessage);
        } catch (JSONException ex) {
            // If any put fails, the "API" wrapper is never added and "{}" is returned.
            Log.w(TAG, "Unable to build JSON for " + getName() + ". " + ex.getMessage());
        }
        return jsonObjectMessage.toString();
    }

    /**
     * Do not use this property directly.
     *
     * @return the application or product name that is sending the {@link CommerceMessage}.
     */
    @Override
    protected String getCpAppId() {
        return super.getCpAppId();
    }

    /**
     * Do not use this property directly.
     *
     * @return the calling application&#39;s version.
     *
     */
    @Override
    protected String getCpAppVersion() {
        return super.getCpAppVersion();
    }
}
