package com.solralio.commerce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.api.CommerceApi;
import com.solralio.commerce.triggers.CommerceTrigger;
import com.solralio.commerce.triggers.CommerceTriggerResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for messages exchanged by broadcast. The intent action is INTENT_ACTION_PREFIX plus
 * getName(), and the payload is carried as a JSON string extra.
 */
public abstract class CommerceMessage {

    public static final String INTENT_ACTION_PREFIX = "com.solralio.commerce.intent.action.";
    public static final String INTENT_CATEGORY = "com.solralio.commerce.intent.category.CP_MESSAGE";

    public static final String INTENT_EXTRA_PAYLOAD = "com.solralio.commerce.intent.extra.PAYLOAD";
    public static final String INTENT_EXTRA_HANDLE = "com.solralio.commerce.intent.extra.HANDLE";
    public static final String INTENT_EXTRA_CP_APP_ID = "com.solralio.commerce.intent.extra.CP_APP_ID";

    public static final String MESSAGE_TYPE_PAYMENTAPI = "PAYMENTAPI";
    public static final String MESSAGE_TYPE_INTERAPP = "INTERAPP";
    public static final String MESSAGE_TYPE_PAYMENTTRIGGER = "PAYMENTTRIGGER";
    public static final String MESSAGE_TYPE_NONPAYMENTTRIGGER = "NONPAYMENTTRIGGER";
    public static final String MESSAGE_TYPE_UNKNOWN = "UNKNOWN";

    private static final String RESPONSE_PREFIX = "RECEIVES";
    private static final String REQUEST_PREFIX = "REQUESTS";

    /* json key definitions */
    public static final String CP_JSON_KEY_CURRENCY = "Currency";
    public static final String CP_JSON_KEY_TRANS_AMOUNT = "Trans_Amount";

    private static final String TAG = CommerceMessage.class.getSimpleName();
    private String mHandle;
    private String mCpAppId;
    private String mCpAppVersion;
    private JSONObject mJsonObject;

    public CommerceMessage(){
    }

    /**
     * Receivers resolve on the action and INTENT_CATEGORY together, so a receiver's filter must
     * declare both. name is the bare message name, without INTENT_ACTION_PREFIX.
     */
    public static Intent createIntentWithName(String name){
        Intent intent = new Intent(INTENT_ACTION_PREFIX + name);
        intent.addCategory(INTENT_CATEGORY);
        return intent;
    }

    /**
     * Creates an intent object to be broadcasted including payload, handle and cpAppId
     *
     * @param message message to be set
     * @return
     */
    public static Intent createIntentForMessage(CommerceMessage message) {
        // Only the CP app id goes into the extras. The CP app version stays on the message object.
        Intent intent = createIntentWithName(message.getName());
        intent.putExtra(INTENT_EXTRA_PAYLOAD, message.getAsJsonString());
        intent.putExtra(INTENT_EXTRA_HANDLE, message.mHandle);
        // add CP's application id
        intent.putExtra(INTENT_EXTRA_CP_APP_ID, message.mCpAppId);

        return intent;
    }

    public static int getNumberOfReceivers(Context context, CommerceMessage message) {
        Intent intent = createIntentWithName(message.getName());
        // Resolves on the action and category only, so the payload has no effect on the count. A
        // null result counts as zero receivers.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);

        return null != resolveInfos ? resolveInfos.size() : 0;
    }

    /**
     * Gets the handle. Used to associate itself within a chain of interactions between CP & CA
     *
     * @return
     */
    public final String getHandle() {
        return mHandle;
    }

    /**
     * Sets the handle. Used to associate itself within a chain of interactions between CP & CA
     */
    public void setHandle(@NonNull String handle) {
        mHandle = handle;
    }

    /**
     * Checks whether the message if a specific message type.
     *
     * @param messageType the string constant representing the types of message.
     * @return
     */
    public final boolean isTypeOfMessage(@NonNull String messageType) {
        return messageType.equals(getMessageType());
    }

    /**
     * Checks whether incoming broadcast intent action name is response message from CP service
     *
     * @param actionName
     * @return
     */
    public static boolean isResponseMessage(String actionName) {
        // These checks expect the bare message name, as returned by getName. A full intent action
        // starts with INTENT_ACTION_PREFIX and never matches.
        return null != actionName
                && (actionName.startsWith("CP_APP_RECEIVES")
                || actionName.startsWith("CP_SYSTEM_RECEIVES"));
    }

    /**
     * Checks whether incoming broadcast intent action name is request message from CP service
     *
     * @param actionName
     * @return
     */
    public static boolean isRequestMessage(String actionName) {
        return null != actionName
                && (actionName.startsWith("CP_APP_REQUESTS")
                || actionName.startsWith("CP_SYSTEM_REQUESTS"));
    }

    /**
     * Checks whether the message is from the CP app
     *
     * @param actionName
     * @return
     */
    public static boolean isMessageFromCPAndroid(String actionName) {
        // True for requests the app sends and for system responses. Only these get the manifest id
        // and version filled in on send.
        return null != actionName
                && (actionName.startsWith("CP_APP_REQUESTS")
                || actionName.startsWith("CP_SYSTEM_RECEIVES"));
    }

    /**
     * Puts a key, value pair in the CommerceMessage object.
     * This is a convenience method for putting uses information in a payload.
     * User information must be maintained within a single JSON Object format.
     *
     * @param key
     * @param value
     * @return
     */
    public boolean put(String key, Object value) {

        // The JSON object is created on the first put, so put can run before any payload exists.
        boolean objPut = false;
        try {
            if (mJsonObject == null) {
                mJsonObject = new JSONObject();
            }
            mJsonObject.put(key, value);
            // A null value removes the key in org.json, so putting null returns false.
            objPut = mJsonObject.has(key);

        } catch (JSONException e) {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());

        }
        return objPut;

    }

    /**
     * Gets the value at the given key.
     * Will return null if no value found.
     *
     * @param key
     * @return
     */
    public Object get(String key) {
        // Requires that a JSON object already exists, set by put or setJsonObject. Returns null
        // for an absent key.
        if (mJsonObject.has(key)) {
            try {
                return mJsonObject.get(key);

            } catch (JSONException e) {
                Log.w(TAG, "SDK Unable to retrieve " + key + ". " + e.getMessage());
            }
        }
        return null;

    }

    /**
     * Returns the keys that are mapped to values in the CommerceMessage.
     *
     * @return Collection of keys, or empty collection if there are none
     */
    public List<String> getKeys() {
        // Has the same precondition as get. Keys come back in the JSON object's iteration order.
        Iterator<String> iter = mJsonObject.keys();
        List<String> keys = new ArrayList<>();
        while (iter.hasNext()) {
            keys.add(iter.next());
        }
        return keys;
    }

    /**
     * Generate a CommerceStatus based on whether composed Intent can be broadcasted or not. This object can be
     * used to check operation result status and its status code. Currently, any composed message(requests, notifications)
     * can be broadcasted failure case does not occur and CommerceStatus object always will be returned with
     * success status code that is equal to Zero.
     *
     * @param context
     * @return CommerceStatus
     */
    public CommerceStatus send(@NonNull Context context) {
        // The app info must be filled in before building the intent, because
        // createIntentForMessage reads the CP app id at that point.
        if (isMessageFromCPAndroid(getName())) {
            fillWithCPAppInfo(context, this);
        }

        Intent intent = createIntentForMessage(this);
        // The broadcast goes out even when no receiver is registered. getNumberOfReceivers can
        // check for receivers first.
        context.sendBroadcast(intent);

        return new CommerceStatus(0, getName() + " sent.");
    }

    /**
     * Gets the CPApp's Id and version from it's manifest
     *
     * @param context
     * @param commerceMessage
     */
    private void fillWithCPAppInfo(@NonNull Context context, @NonNull CommerceMessage commerceMessage) {
        try {
            // Reads meta-data from the calling app's own package. A key absent from the manifest
            // leaves the current value on the message unchanged.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final BaseBundle bundle = appInfo.metaData;
            if (bundle != null) {
                final String cpAppId = bundle.getString("com.solralio.commerce.manifest.APPID", null);
                if (null != cpAppId) {
                    commerceMessage.setCpAppId(cpAppId);
                }

                final String cpAppVersion = bundle.getString("com.solralio.commerce.manifest.trigger.VERSION", null);
                if (null != cpAppVersion) {
                    commerceMessage.setCpAppVersion(cpAppVersion);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Can not parse CP App manifest, app not found. ", e);
        }
    }

    /**
     * Returns the type of message that is represented by this object.
     *
     * @return
     */
    @NonNull
    public abstract String getMessageType();

    /**
     * Returns the name this represents
     *
     * @return
     */
    public abstract String getName();

    /**
     * Returns this object as a JSON String
     *
     * @return
     */
    protected abstract String getAsJsonString();

    protected JSONObject getJsonObject() {
        return mJsonObject;
    }

    protected void setJsonObject(@NonNull JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    /**
     * Does nothing here. Subclasses fill their fields from the parsed payload, which is an empty
     * object when parsing failed.
     */
    protected void populateMessageFromJson(@NonNull JSONObject jsonObject) {
    }

    protected String getCpAppId() {
        return mCpAppId;
    }

    protected void setCpAppId(String cpAppId) {
        mCpAppId = cpAppId;
    }

    protected String getCpAppVersion() {
        return mCpAppVersion;
    }

    protected void setCpAppVersion(String cpAppVersion) {
        mCpAppVersion = cpAppVersion;
    }

    /**
     * Class representing the status of a broadcast send attempt
     *
     */
    private static class CommerceStatus extends Status {
        private Integer mStatus;
        private String mMessage;

        CommerceStatus(int status, String message) {
            mStatus = status;
            mMessage = message;
        }

        @Override
        public int getStatus() {
            return mStatus;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }
    }

    /**
     * Static class used to help create CommerceMessage objects.
     * This class can create a message by identifying it and the class associated with it,
     * or by parsing an intent to determine its contents.
     * <p></p>
     * This class has access to all message action names and can determines its packaging structure.
     ***/
    public static class CommerceMessageBuilder {

        /**
         * Turns each "_Word" segment into "Word". The first letter keeps its case and the rest is
         * lowercased. A one-letter segment is dropped, and a segment stops at its first
         * non-letter.
         */
        private static final Pattern NAME_TRANSFORMER_PATTERN = Pattern.compile("_([A-Za-z])([A-Za-z]+)");

        private static final String NOTIFIES_PREFIX = "NOTIFIES";
        private static final String RECEIVES_PREFIX = "RECEIVES";
        private static final String REQUESTS_PREFIX = "REQUESTS";
        private static final String NOTIFIES_POSTFIX = "Notification";
        private static final String RECEIVES_POSTFIX = "Response";
        private static final String REQUESTS_POSTFIX = "Request";

        /**
         * Defines a set of conversion logic to convert the structured intent action name to a class name format.
         * Notifications: message name begins with NOTIFIES, class name ends with Notification.
         * Requests: message name begins with REQUESTS, class name ends with Request.
         * Responses: message name begins with RECEIVES, class name ends with Response.
         */
        private enum TYPE_CONVERSION {

            NOTIFIES(NOTIFIES_PREFIX, NOTIFIES_POSTFIX),
            REQUESTS(REQUESTS_PREFIX, REQUESTS_POSTFIX),
            RECEIVES(RECEIVES_PREFIX, RECEIVES_POSTFIX),
            ;

            final String mPrefix, mPostfix;

            TYPE_CONVERSION(String prefix, String postfix) {
                mPrefix = prefix;
                mPostfix = postfix;
            }

            /**
             * Convert the given message name to the class to find & load
             *
             * @param messageName       name of the intent action. elements are delineated by underscores.
             * @param modifierComponent already modified part of the class name derived from the message name.
             * @return true if the name matched the prefix and the postfix was appended.
             */
            boolean addPostfixIfMatching(String messageName, StringBuilder modifierComponent) {
                boolean isModified = false;

                if (messageName.startsWith(mPrefix)) {
                    modifierComponent.append(mPostfix);
                    isModified = true;
                }

                return isModified;
            }

        }

        /**
         * Creates reference to an instance of the class represented by this type
         *
         * @param classType
         * @return
         */
        public static CommerceMessage buildMessageByClass(@NonNull Class classType) {
            CommerceMessage commerceMessage = null;
            Constructor constructor = null;
            // Returns null when classType is not a CommerceMessage or has no no-arg constructor,
            // or when construction throws. setAccessible lets non-public no-arg constructors be
            // used.
            if (CommerceMessage.class.isAssignableFrom(classType)) {
                try {
                    constructor = classType.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    commerceMessage = (CommerceMessage) constructor.newInstance();
                } catch (NoSuchMethodException
                        | InstantiationException
                        | IllegalAccessException
                        | InvocationTargetException e) {
                    Log.e(TAG, "Error constructing class " + classType.getSimpleName() + ".", e);
                }
            }

            return commerceMessage;
        }

        /**
         * This method will return a commerce message by evaluating an incoming intent.
         * The intent action name will be translated into a message name and used to search for an
         * associated message class representation.
         * Once found, the message will be populated with all information from the intent.
         *
         * @param intent
         * @return
         */
        public static CommerceMessage buildMessageFromIntent(@NonNull Intent intent) {
            CommerceMessage commerceMessage = null;
            String actionName = intent.getAction();

            // The action must be longer than the prefix, so the remaining message name is
            // non-empty. The first INTENT_ACTION_PREFIX.length() characters are cut off.
            if (null != actionName && actionName.length() > INTENT_ACTION_PREFIX.length()) {
                String messageName = actionName.substring(INTENT_ACTION_PREFIX.length());
                String clsName = getMessageClassName(messageName);

                if (null != clsName) {
                    commerceMessage = loadMessageByName(clsName);
                    if (null != commerceMessage) {
                        populateMessageFromIntent(commerceMessage, intent);
                    } else if (actionName.startsWith(INTENT_ACTION_PREFIX + "CP_SYSTEM_GETS_RESP_")) {
                        String triggerActionName = actionName.substring((INTENT_ACTION_PREFIX
                                + "CP_SYSTEM_GETS_RESP_").length());
                        commerceMessage = new CommerceTriggerResponse(triggerActionName);
                        populateMessageFromIntent(commerceMessage, intent);
                    }
                }
            }

            return commerceMessage;
        }


        /**
         * Populates a CommerceMessage with all of the information from an intent.
         *
         * @param commerceMessage
         * @param intent
         * @return
         */
        public static CommerceMessage populateMessageFromIntent(@NonNull CommerceMessage commerceMessage,
                                                                @NonNull Intent intent) {
            JSONObject json;
            try {
                // On a parse failure an empty object is used, so populateMessageFromJson always
                // runs.
                String payload = intent.getStringExtra(INTENT_EXTRA_PAYLOAD);
                json = null != payload ? new JSONObject(payload) : new JSONObject();
            } catch (JSONException e) {
                Log.w(TAG, "Unable to parse payload for message " + commerceMessage.getName() + ". " + e.getMessage());
                json = new JSONObject();
            }
            commerceMessage.populateMessageFromJson(json);

            return commerceMessage;
        }

        /**
         * Returns the fully qualified name of the class that represents this message via the
         * pre-defined name prefixes-> packages names. The actual message class will be a combination of
         * this value and the translated message name.
         *
         * @return
         * @see TYPE_CONVERSION
         */
        @Nullable
        private static String getMessageClassName(@NonNull String messageName) {
            String packageName = CommerceTrigger.class.getPackage().getName();
            String objectName = null;
            // The prefix picks the package. CP_APP_ names map into the CommerceApi package, and
            // CP_SYSTEM_ names into the CommerceTrigger package.
            if (messageName.startsWith("CP_INTERAPP_MESSAGE")) {
                return CommerceMessage.class.getPackage().getName() + ".CommerceAppMessage";
            } else if (messageName.startsWith("CP_APP_")) {
                packageName = CommerceApi.class.getPackage().getName();
                objectName = messageName.substring("CP_APP_".length());
            } else if (messageName.startsWith("CP_SYSTEM_")) {
                objectName = messageName.substring("CP_SYSTEM_".length());
            } else if (messageName.startsWith("CP_SYSTEM_GETS_RESP_")) {
                objectName = messageName.substring("CP_SYSTEM_GETS_RESP_".length());
            }

            if (null == objectName) {
                return null;
            }

            // Example: "RECEIVES_TRANSACTION_STATUS" gives "TransactionStatus", then "Response" is
            // appended. The leading type word has no underscore before it, so it never appears in
            // the class name.
            StringBuilder modifiedObjectName = new StringBuilder();
            Matcher matcher = NAME_TRANSFORMER_PATTERN.matcher(objectName);
            while (matcher.find()) {
                if (matcher.groupCount() >= 2) {
                    modifiedObjectName.append(matcher.group(1)).append(matcher.group(2).toLowerCase());
                }
            }

            // The three prefixes are mutually exclusive, so at most one postfix is appended. With
            // none, the name is still returned without a postfix.
            boolean isModded = TYPE_CONVERSION.NOTIFIES.addPostfixIfMatching(objectName, modifiedObjectName);
            isModded |= TYPE_CONVERSION.REQUESTS.addPostfixIfMatching(objectName, modifiedObjectName);
            isModded |= TYPE_CONVERSION.RECEIVES.addPostfixIfMatching(objectName, modifiedObjectName);

            if (!isModded) {
                Log.w(TAG, "Unrecognized prefix for " + objectName + ".");
            }
            return packageName + "." + modifiedObjectName.toString();
        }

        /**
         * Returns an instance of the message representation of the message
         *
         * @param messageName
         * @return
         */
        private static CommerceMessage loadMessageByName(@NonNull String messageName) {
            CommerceMessage commerceMessage = null;
            Class cls;
            try {
                // An unknown class is logged and gives null instead of throwing.
                cls = Class.forName(messageName);
                commerceMessage = buildMessageByClass(cls);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Error finding class " + messageName + ".", e);
            }
            return commerceMessage;
        }


    }
}
