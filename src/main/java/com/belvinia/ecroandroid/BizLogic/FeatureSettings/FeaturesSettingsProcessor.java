/*
 * Imports feature settings received through a content provider into each feature's preferences
 * storage. A lazily created single instance registers a content observer on the provider's URI.
 * Each change notification reads the JSON text from the first row and walks every schema. For each
 * declared field it reads the value by type, checks it against the constraints and writes either
 * that value or the field default. After the import finishes, the provider's data is deleted;
 * features absent from the JSON or lacking preferences storage are skipped.
 */
package com.belvinia.ecroandroid.BizLogic.FeatureSettings;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.Json.JSONResponseReader;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverManager;
import com.belvinia.ecroandroid.Data.ContentProviders.ReceivedFeaturesSettingsProvider;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public class FeaturesSettingsProcessor {

    private static final String TAG = "FeaturesSettingsProc";
    /**
     * Created by the first getInstance call; construction registers the observer, so no import
     * runs until something has asked for the instance.
     */
    private static FeaturesSettingsProcessor mInstance = null;

    private final FeatureSettingsSchemas mSchemas;
    private ReceivedFeaturesSettingsObserver mReceivedFeaturesSettingsObserver;

    public static FeaturesSettingsProcessor getInstance() {
        if (mInstance == null) {
            mInstance = new FeaturesSettingsProcessor();
        }
        return mInstance;
    }

    private FeaturesSettingsProcessor() {
        registerReceivedFeaturesSettingsContentObserver();
        mSchemas = new FeatureSettingsSchemas();
    }

    /**
     * Returns the JSON object parsed from column 0 of the first row, or null when the query gives
     * no cursor, the cursor is empty, the text is null or parsing fails.
     */
    private JSONObject getReceivedFeaturesSettingsFromContentProvider() {
        JSONObject jsonObject = null;

        ContentResolver resolver = GlobalContextHelper.getContext().getContentResolver();
        Cursor cur = resolver.query(ReceivedFeaturesSettingsProvider.getUri(), null, null, new String[]{}, null, null);
        if (null == cur) {
            return null;
        }

        // On an empty cursor moveToFirst leaves the position after the last row, which the
        // isAfterLast check catches.
        cur.moveToFirst();
        if (!cur.isAfterLast()) {
            String features = cur.getString(0);
            if (features != null) {
                InputStream jsonStream = new ByteArrayInputStream(features.getBytes(StandardCharsets.UTF_8));

                try {
                    jsonObject = JSONResponseReader.parseReceivedData(new InputStreamReader(jsonStream));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Could not open Features settings file");
                    // Closed here as well because this path returns before the shared close below.
                    cur.close();
                    return null;
                }
            }
        }
        cur.close();

        return jsonObject;
    }

    /**
     * Does nothing and keeps the received data when there is no JSON or no schema list; otherwise
     * it deletes the data once every feature has been handled, even if some were skipped.
     */
    public void importReceivedFeaturesSettings(FeatureSettingsSchemas schemas) {
        JSONObject allFeatures = getReceivedFeaturesSettingsFromContentProvider();
        if (allFeatures == null) {
            return;
        }

        BizLogicFeaturesManager featuresManager = BizLogicFeaturesManager.getInstance();

        List<FeatureSettingsSchema> schemaList = schemas != null ? schemas.getSchemasList() : null;
        if (schemaList == null) {
            return;
        }

        for (FeatureSettingsSchema schema: schemaList) {
            String featureName = schema.getName();
            // optJSONObject returns null both for a missing key and for a value that is not an
            // object, so either case skips the feature.
            JSONObject featureJson = allFeatures.optJSONObject(featureName);
            if (featureJson == null) {
                continue;
            }

            SharedPreferencesAccess prefsAccess = featuresManager.getConfigAccess(featureName, schema.checkFeatureName());
            if (prefsAccess == null) {
                //Could not get configAccess for feature. Probably the feature does not exist? Let's skip.
                Log.d(TAG, "Could not save settings: " + featureName + " (probably feature does not exist)");
                continue;
            }
            Log.d(TAG, "Saving feature settings: " + featureName);

            for (FeatureSettingsField field : schema.getFields()) {
                Object value = readFieldValueFromJson(featureJson, field);
                String fieldName = field.getName();

                // Per field: a missing or wrongly typed optional value keeps the stored value, and
                // a missing required value writes the default. A value that fails its range or
                // pattern also writes the default; any other value is written as is. For example,
                // GpsLogger Interval 25 exceeds max 20, so 0 is written.
                if (value == null) {
                    //Value is missing / invalid type. Fix it if required.
                    if (validateFieldValue(null, field)) {
                        continue;
                    }

                    Log.d(TAG, "Missing required field: " + fieldName + " (using default)");
                    //Use the default value even if it is also null.
                    value = field.getDefaultValue();

                } else if (!validateFieldValue(value, field)) {
                    //Value is invalid. Fix it with the default value.
                    Log.d(TAG, "Validation failed for field: " + fieldName + " (using default)");
                    value = field.getDefaultValue();
                }

                setFieldValue(prefsAccess, fieldName, value, field.getFieldType());
            }
        }

        //Remove after importing.
        GlobalContextHelper.getContext().getContentResolver().delete(ReceivedFeaturesSettingsProvider.getUri(), null, null);
    }

    /**
     * Returns null both when the key is absent and when the value can't be read as the field's
     * type, so the caller can't tell these two cases apart.
     */
    private Object readFieldValueFromJson(JSONObject featureJson, FeatureSettingsField field) {
        Object result = null;

        if (featureJson == null) {
            return null;
        }

        String name = field.getName();

        try {
            //Basic format validation
            if (field.getFieldType() == FeatureSettingsField.FieldType.BOOLEAN && featureJson.has(name)) {
                result = featureJson.getBoolean(name);
            } else if (field.getFieldType() == FeatureSettingsField.FieldType.INTEGER && featureJson.has(name)) {
                result = featureJson.getInt(name);
            } else if (field.getFieldType() == FeatureSettingsField.FieldType.STRING && featureJson.has(name)) {
                result = featureJson.getString(name);
            }
        } catch (Exception ignored) {
            Log.d(TAG, "Type mismatch for field: " + name);
            return null;
        }
        return result;
    }

    /**
     * Returns true for any field without constraints. BOOLEAN values are checked only for
     * presence, since range and pattern rules apply only to INTEGER and STRING fields.
     */
    private boolean validateFieldValue(Object value, FeatureSettingsField field) {
        FeaturesSettingsFieldConstraints constraints = field.getConstraints();
        if (constraints == null) {
            return true;
        }

        if (value == null) {
            // Valid only if field is NOT required
            return !constraints.isRequired();
        }

        // Integer range validation with nullable limits
        if (field.getFieldType() == FeatureSettingsField.FieldType.INTEGER) {
            // Unboxes the Integer that readFieldValueFromJson produced for INTEGER fields.
            int intVal = (int) value;

            if (constraints.getMinInt() != null && intVal < constraints.getMinInt()) {
                Log.d(TAG, field.getName() + " value " + intVal + " too small");
                return false;
            }

            if (constraints.getMaxInt() != null && intVal > constraints.getMaxInt()) {
                Log.d(TAG, field.getName() + " value " + intVal + " too large");
                return false;
            }
        }

        // String regex check
        if (field.getFieldType() == FeatureSettingsField.FieldType.STRING) {
            String strVal = (String) value;
            if (constraints.getRegex() != null && !strVal.matches(constraints.getRegex())) {
                Log.d(TAG, field.getName() + " has invalid format");
                return false;
            }
        }

        return true;
    }

    /**
     * Picks the typed setter from the field type and casts the Object back to that type, so the
     * value must match the type whether it came from the JSON or from the field default.
     */
    private void setFieldValue(SharedPreferencesAccess prefsAccess, String fieldName, Object fieldValue, FeatureSettingsField.FieldType fieldType) {
        if (fieldType == FeatureSettingsField.FieldType.BOOLEAN) {
            prefsAccess.setConfigValue(fieldName, (boolean) fieldValue);
        } else if (fieldType == FeatureSettingsField.FieldType.INTEGER) {
            prefsAccess.setConfigValue(fieldName, (int) fieldValue);
        } else if (fieldType == FeatureSettingsField.FieldType.STRING) {
            prefsAccess.setConfigValue(fieldName, (String) fieldValue);
        }
        Log.d(TAG, "Saved " + fieldType + " field: " + fieldName + " Value: " + fieldValue);
    }

    private void registerReceivedFeaturesSettingsContentObserver() {
        mReceivedFeaturesSettingsObserver = new FeaturesSettingsProcessor.ReceivedFeaturesSettingsObserver();
        ContentObserverManager.register(GlobalContextHelper.getContext(), ReceivedFeaturesSettingsProvider.getUri(), mReceivedFeaturesSettingsObserver);
    }

    /**
     * The Handler is created on the thread that constructs the processor and is bound to that
     * thread's looper, so onChange is delivered on that thread.
     */
    private class ReceivedFeaturesSettingsObserver extends ContentObserver {
        ReceivedFeaturesSettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each notification on the provider URI reruns the full import with the catalogue
            // built in the constructor.
            importReceivedFeaturesSettings(mSchemas);
        }
    }
}
