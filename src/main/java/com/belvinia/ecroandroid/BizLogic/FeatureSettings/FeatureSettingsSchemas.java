/*
 * Builds a fixed catalogue of sixteen feature schemas during construction and indexes them by
 * feature name. The list keeps declaration order, and the settings processor walks it when
 * importing received JSON; the map serves lookups by name. The constructor argument sets
 * checkFeatureName for six logger and manager schemas, and the other ten hard-code it.
 */
package com.belvinia.ecroandroid.BizLogic.FeatureSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class describes settings for all features.
 */
public class FeatureSettingsSchemas {

    /**
     * Name-to-schema index built from mSchemasList; if a name were repeated, only the schema added
     * last would be kept.
     */
    private final Map<String, FeatureSettingsSchema> mSchemasMap;
    private final List<FeatureSettingsSchema> mSchemasList;
    /**
     * Must be assigned before the build calls below run, since six of them read it.
     */
    private final boolean mCheckFeatureName;

    public FeatureSettingsSchemas() {
        // The no-argument form, which the settings processor uses, passes true.
        this(true);
    }

    public FeatureSettingsSchemas(boolean checkFeatureName) {
        this.mCheckFeatureName = checkFeatureName;

        // Arrays.asList yields a fixed-size list, so a new feature needs a new build call here;
        // add or remove on the returned list throws UnsupportedOperationException.
        mSchemasList = Arrays.asList(
                buildGpsLogger(),
                buildQrLogger(),
                buildAnyStringTemplate(),
                buildBarcodeTemplate(),
                buildScanCodeUi(),
                buildNfcLogger(),
                buildAppDataLogger(),
                buildCurrentTrnLinesLogger(),
                buildNfcScannerManager(),
                buildProgressBarManager(),
                buildErrorLogSender(),
                buildNfcLogSender(),
                buildAppDataLogSender(),
                buildGpsLogSender(),
                buildQrLogSender(),
                buildScheduledCloudUpdate()
        );


        mSchemasMap = new HashMap<>();
        for (FeatureSettingsSchema schema: mSchemasList) {
            mSchemasMap.put(schema.getName(), schema);
        }
    }

    /**
     * Returns null for a name that is not in the catalogue; the lookup is exact and
     * case-sensitive.
     */
    public FeatureSettingsSchema getByName(String name) {
        return mSchemasMap.get(name);
    }

    /**
     * Returns the internal list itself in construction order, holding the same schema instances
     * that getByName returns.
     */
    public List<FeatureSettingsSchema> getSchemasList() {
        return mSchemasList;
    }

    /**
     * Interval is the only field with numeric limits: it is required and must lie within 0..20
     * inclusive. On import, 25 or a missing value is replaced by the default 0, while 7 is stored
     * as is.
     */
    private FeatureSettingsSchema buildGpsLogger() {
        return FeatureSettingsSchema.builder("GpsLogger", mCheckFeatureName)
                .boolField("FeatureOn", false, null)
                .intField("Interval", 0, new FeaturesSettingsFieldConstraints.Builder().required(true).min(0).max(20).build())
                .boolField("DeleteDataBeforeLogging", false, null)
                .build();
    }

    /**
     * Fields given null constraints count as optional: when they are missing from the JSON, the
     * stored value is left untouched rather than reset.
     */
    private FeatureSettingsSchema buildQrLogger() {
        return FeatureSettingsSchema.builder("QrLogger", mCheckFeatureName)
                .boolField("FeatureOn", false, null)
                .boolField("LogDataOnlyWhileCloudAvailable", false, null)
                .boolField("DeleteDataBeforeLogging", false, null)
                .build();
    }

    /**
     * The templates, senders, progress bar manager and scheduled update hard-code checkFeatureName
     * to false and ignore mCheckFeatureName.
     */
    private FeatureSettingsSchema buildAnyStringTemplate() {
        return FeatureSettingsSchema.builder("AnyStringTemplate", false).boolField("FeatureOn", false, null).build();
    }

    private FeatureSettingsSchema buildBarcodeTemplate() {
        return FeatureSettingsSchema.builder("BarcodeTemplate", false).boolField("FeatureOn", false, null).build();
    }

    /**
     * ScanCodeUi always passes true, whatever the constructor argument was.
     */
    private FeatureSettingsSchema buildScanCodeUi() {
        return FeatureSettingsSchema.builder("ScanCodeUi", true).boolField("ShowScannedCode", false, null).build();
    }

    private FeatureSettingsSchema buildNfcLogger() {
        return FeatureSettingsSchema.builder("NfcLogger", mCheckFeatureName)
                .boolField("FeatureOn", false, null)
                .boolField("LogDataOnlyWhileCloudAvailable", false, null)
                .boolField("DeleteDataBeforeLogging", false, null)
                .build();
    }

    private FeatureSettingsSchema buildAppDataLogger() {
        return FeatureSettingsSchema.builder("AppDataLogger", mCheckFeatureName).boolField("FeatureOn", false, null).boolField("DeleteDataBeforeLogging", false, null).build();
    }

    /**
     * Url is required but has no regex, so any string present in the JSON is accepted; when Url is
     * absent or can't be read as a string, the empty default is written.
     */
    private FeatureSettingsSchema buildCurrentTrnLinesLogger() {
        return FeatureSettingsSchema.builder("CurrentTrnLinesLogger", mCheckFeatureName)
                .boolField("FeatureOn", false, null)
                .stringField("Url", "", new FeaturesSettingsFieldConstraints.Builder().required(true).build())
                .build();
    }

    private FeatureSettingsSchema buildNfcScannerManager() {
        return FeatureSettingsSchema.builder("NfcScannerManager", mCheckFeatureName).boolField("FeatureOn", false, null).build();
    }

    private FeatureSettingsSchema buildProgressBarManager() {
        return FeatureSettingsSchema.builder("ProgressBarManager", false).boolField("ShowProgressBarDuringCloudUpdateProcess", false, null).build();
    }

    private FeatureSettingsSchema buildErrorLogSender() {
        return FeatureSettingsSchema.builder("ErrorLogSender", false).boolField("SendData", false, null).build();
    }

    private FeatureSettingsSchema buildNfcLogSender() {
        return FeatureSettingsSchema.builder("NfcLogSender", false).boolField("DeleteDataAfterSendingAlways", false, null).build();
    }

    private FeatureSettingsSchema buildAppDataLogSender() {
        return FeatureSettingsSchema.builder("AppDataLogSender", false).boolField("DeleteDataAfterSendingAlways", false, null).build();
    }

    private FeatureSettingsSchema buildGpsLogSender() {
        return FeatureSettingsSchema.builder("GpsLogSender", false).boolField("DeleteDataAfterSendingAlways", false, null).build();
    }

    private FeatureSettingsSchema buildQrLogSender() {
        return FeatureSettingsSchema.builder("QrLogSender", false).boolField("DeleteDataAfterSendingAlways", false, null).build();
    }

    private FeatureSettingsSchema buildScheduledCloudUpdate() {
        return FeatureSettingsSchema.builder("ScheduledCloudUpdate", false).boolField("TrnStarted", false, null).build();
    }
}
