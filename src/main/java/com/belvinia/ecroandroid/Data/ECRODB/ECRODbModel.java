/*
 * Connects native device database calls to the JSON used by the configuration screens. Initialize
 * fills the static section and report arrays from native code for one meta language, adds the
 * Java-side feature values and localized value names, and sets Loaded. GetMetadata,
 * ReadSectionData and ProcessUpdate all read that shared section array, so Initialize, through
 * load or GetMetadata, must run before any read or update. Reading turns a flat native string
 * array into JSON records field by field, and updating does the reverse with a deleted flag in
 * front of each record. Errors go into a caller-supplied JsonObject, as arrays keyed by section
 * tag plus one ecroErrors array.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

import android.content.res.Resources;

import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.Model;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ECRODbModel extends Model {

    /**
     * Set to true by Initialize and never reset in this class.
     */
    public static boolean Loaded = false;

    /**
     * Replaced on every Initialize call and shared by every static read and update method below.
     */
    private static SectionData[] mSections;
    private static ReportType[] mXReports;
    private static ReportType[] mZReports;
    private static BooleanFeature[] mBooleanFeatures;
    private static StringFeature [] mStringFeatures;

    /**
     * Report mode codes passed to GetReportTypes to get the X and Z report lists.
     */
    private static final int X_REPORT_MODE = 0;
    private static final int Z_REPORT_MODE = 1;

    /**
     * Native entry points; the ArrayList parameters collect device errors, which the callers check
     * after each read or write call.
     */
    private static native SectionData[] GetSectionsInfo(int metaLanguageNumber);
    private static native String[] ReadLargeDataObject(int sectionNumber, String password, ArrayList<UpdateErrorObject> errorData);
    private static native String[] ReadAllRecords(char tableType, int sectionNumber, String password, ArrayList<UpdateErrorObject> errorData);
    private static native void ProcessLargeDataObject(int sectionNumber, String[] data, String password, ArrayList<UpdateErrorObject> errorData);
    private static native void ProcessRecords(char tableType, int sectionNumber, String[] data, String password, ArrayList<UpdateErrorObject> errorData);
    private static native boolean CanAccessSmode();
    private static native boolean CanAccessPRGmode();
    private static native ReportType[] GetReportTypes(int reportMode, int language);
    private static native int GetLanguageCount();
    private static native int GetCurrentLanguage();
    private static native String GetSeparator();
    private static native boolean GetIsPasswordHashed();
    private static native boolean GetIsAdvanced();
    private static native String GetPasswordMessage(int language);
    private static native String GetConfirmationDeleteMessage(int language);
    private static native int GetMinPasswordLength();


    @Override
    public void onPreLoad() { }

    @Override
    public void load() {
        // The model load always uses meta language 1.
        Initialize(1);
    }

    @Override
    public void invalidate() { }

    public ECRODbModel() {
        super();
    }

    public boolean isClerkLoggedInOrClerkSystemOff() {
       return CanAccessPRGmode();
    }

    /**
     * Replaces every static array on each call, so metadata reflects the language of the latest
     * call.
     */
    public static void Initialize(int metaLanguageNumber) {
        mSections = GetSectionsInfo(metaLanguageNumber);
        mXReports = GetReportTypes(X_REPORT_MODE, metaLanguageNumber);
        mZReports = GetReportTypes(Z_REPORT_MODE, metaLanguageNumber);
        // storageAccessRestriction is always true; the other two values come from the native mode
        // access checks.
        mBooleanFeatures = new BooleanFeature[3];
        mBooleanFeatures[0] = new BooleanFeature("storageAccessRestriction", true);
        mBooleanFeatures[1] = new BooleanFeature("sModeAccessRestriction", CanAccessSmode());
        mBooleanFeatures[2] = new BooleanFeature("prgModeAccessRestriction", CanAccessPRGmode());

        mStringFeatures = new StringFeature[1];
        mStringFeatures[0] = new StringFeature("backupDirPath", DeviceSpecificsHelper.getSDCardPath() + "/Backup");

        // Must run after GetSectionsInfo because it rewrites tags and value names on the sections
        // just returned.
        MergeMetadataWithJavaValues(metaLanguageNumber);
        SetIsLoaded();
    }

    /**
     * Arguments are name=value strings; a missing or non-numeric language makes parseInt throw,
     * the exception is ignored and 1 is kept, e.g. language=abc gives 1, and a value above the
     * language count also falls back to 1.
     */
    public static JsonObject GetMetadata(String[] arguments) {
        int language = 1;
        try {
            language = Integer.parseInt(GetArgument("language", arguments));
        } catch (Exception ex) {}
        if (language > GetLanguageCount()) {
            language = 1;
        }
        // Reloads all metadata in the chosen language before building the response, so section and
        // value names match currentMetaLanguage.
        Initialize(language);
        Gson gson = new GsonBuilder().create();
        JsonObject response = new JsonObject();
        JsonElement sections = gson.toJsonTree(mSections);
        response.addProperty("languageCount", GetLanguageCount());
        response.addProperty("currentECROLanguage", GetCurrentLanguage());
        response.addProperty("currentMetaLanguage", language);
        response.addProperty("decimalSeparator", GetSeparator());
        response.addProperty("deleteConfirmationMsg", GetConfirmationDeleteMessage(language));
        response.addProperty("passwordMsg", GetPasswordMessage(language));
        response.addProperty("isAdvancedMode", GetIsAdvanced());
        response.addProperty("hashPasswords", GetIsPasswordHashed());
        response.addProperty("minPasswordLength", GetMinPasswordLength());
        response.add("feature", gson.toJsonTree(mBooleanFeatures));
        response.add("stringFeature", gson.toJsonTree(mStringFeatures));
        response.add("sections", sections);
        response.add("xreports", gson.toJsonTree(mXReports));
        response.add("zreports", gson.toJsonTree(mZReports));

        return response;
    }

    /**
     * Returns null for an unknown tag, the errors object when the device reported errors or the
     * data is partial, and otherwise a new object of the form {sectionTag: [records]}.
     */
    public static  JsonObject ReadSectionData(String sectionTag, JsonObject errors, String[] arguments) {
        SectionData section = FindSectionByJsonTag(sectionTag);
        if (section == null) {
            return null;
        }
        // The password argument is chosen by passwordType, e.g. type 2 reads password2; a missing
        // argument gives an empty string.
        String password = GetArgument("password" + section.passwordType, arguments);
        ArrayList<UpdateErrorObject> ecroErrors = new ArrayList<>();
        String[] data;
        // Large data sections use their own native reader; other sections pass their one-character
        // type code.
        if (section.type == SectionType.SectionType_LargeData) {
            data = ReadLargeDataObject(section.sectionNumber, password, ecroErrors);
        } else {
            data = ReadAllRecords(section.type.value(), section.sectionNumber, password, ecroErrors);
        }
        if (!ecroErrors.isEmpty()) {
            // Adds one Error_EcroError entry for the section, then gives each device error the
            // JSON tag for its field index.
            errors = SetError(errors, section, null, null, null, ConfigErrorCodes.Error_EcroError);
            for(UpdateErrorObject error : ecroErrors) {
                error.fieldTag = section.GetFieldTagByIndex(error.fieldId);
            }
            Gson updateErrorGson = new GsonBuilder().create();
            errors.add("ecroErrors", updateErrorGson.toJsonTree(ecroErrors.toArray(new UpdateErrorObject[0])));
            return errors;
        }
        // Checks by integer division that data holds whole records, e.g. 7 values with 3 fields
        // gives 7 / 3 * 3 = 6, which differs from 7, so the read fails.
        if (data.length / section.fields.length * section.fields.length != data.length) {
            return SetError(errors, section, null, null, null, ConfigErrorCodes.Error_CriticalPartialRecord);
        }

        JsonArray records = new JsonArray();
        JsonObject currentRecord = new JsonObject();
        int currentFieldIndex = 0;
        // Consumes fields.length values per record; null values add no property.
        for (int i = 0; i < data.length; i++) {
            String field = data[i];
            if (field != null) {
                // Tags containing '/' build nested objects, e.g. a/b stores {"a":{"b":value}}.
                AddJsonProperty(currentRecord, section.fields[currentFieldIndex].jsonTag, field);
            }

            currentFieldIndex++;
            // A record is added only if it got at least one value, so a row of all nulls is
            // dropped.
            if (currentFieldIndex == section.fields.length) {
                if (currentRecord.entrySet().size() > 0) {
                    records.add(currentRecord);
                }
                currentRecord = new JsonObject();
                currentFieldIndex = 0; // For next row
            }
        }

        JsonObject sectionObject = new JsonObject();
        sectionObject.add(sectionTag, records);

        return sectionObject;
    }

    /**
     * Only sections whose tag appears in the input are written, in mSections order; a non-array
     * value records Error_SectionDataIsNotArray and the loop moves on to the next section.
     */
    public static void ProcessUpdate(JsonObject sections, String[] arguments, JsonObject errors) {

        for (SectionData section : mSections) {
            if (sections.has(section.jsonTag)) {
                JsonElement sectionElement = sections.get(section.jsonTag);
                if (!sectionElement.isJsonArray()) {
                    SetError(errors, section, null, null, null, ConfigErrorCodes.Error_SectionDataIsNotArray);
                } else {
                    String password = GetArgument("password" + section.passwordType, arguments);
                    ProcessSection(sectionElement.getAsJsonArray(), section, password, errors);
                }
            }
        }
    }

    /**
     * fieldTag stays null here; the read and update paths fill it from fieldId after their native
     * calls return.
     */
    public static void AddEcroError(ArrayList<UpdateErrorObject> errorData, int errorCode, String recordId, int fieldId) {
        UpdateErrorObject errorObject = new UpdateErrorObject();
        errorObject.errorCode = errorCode;
        errorObject.recordId = recordId;
        errorObject.fieldId = fieldId;
        errorData.add(errorObject);
    }

    /**
     * Turns a JSON array of records into the flat string array the native writer expects, then
     * merges the device errors into errors.ecroErrors.
     */
    private static void ProcessSection(JsonArray records, SectionData section, String password, JsonObject errors) {
        ArrayList<JsonObject> recordsList = new ArrayList<>();
        for(int i = 0; i < records.size(); i++) {
            JsonElement record = records.get(i);
            // One non-object element stops the whole section before any native call, with the
            // element's text stored as additionalData.
            if (!record.isJsonObject()) {
                SetError(errors, section, null, null, record.toString(), ConfigErrorCodes.Error_CriticalJsonParsingError);
                return;
            }
            recordsList.add(record.getAsJsonObject());
        }

        //sort records by their "number" property
        if (section.tableType == TableType.MultiRecordExt.getValue()){
            // Collections.sort is stable. Records missing a "number" or holding a non-numeric one
            // are placed after the numbered ones, and records that compare equal keep their input
            // order.
            Collections.sort(recordsList, new Comparator<JsonObject>() {

                private static final String KEY_NAME = "number";

                @Override
                public int compare(JsonObject a, JsonObject b) {
                    Long aValue = getNumber(a);
                    Long bValue = getNumber(b);
                    // Null sorts after any number, e.g. records numbered null, 5, 2 end up in the
                    // order 2, 5, null.
                    if (aValue == null || bValue == null) {
                        return aValue == null ? (bValue == null ? 0 : 1) : -1;
                    }
                    return aValue.compareTo(bValue);
                }

                private Long getNumber(JsonObject o) {
                    try {
                        // getAsLong fails on values such as "abc" or a nested object; the
                        // exception is printed and the record is treated as having no number.
                        return o.has(KEY_NAME) ? Long.valueOf(o.get(KEY_NAME).getAsLong()) : null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            });
        }

        // Each record becomes 1 + fields.length strings: "1" if a deleted key exists, whatever its
        // value, else "0", then one value per field in field order, with null where it is absent;
        // e.g. two fields give "0", "A", null.
        ArrayList<String> updateRecords = new ArrayList<>();
        for (int i = 0; i < recordsList.size(); i++) {
            JsonObject record = recordsList.get(i);
            updateRecords.add(record.has("deleted") ? "1" : "0");
            for (FieldData field : section.fields) {
                String value = GetJsonProperty(record, field.jsonTag);
                updateRecords.add(value);
            }
        }

        String[] recordValues = updateRecords.toArray(new String[0]);
        ArrayList<UpdateErrorObject> errorData = new ArrayList<>();
        // Same routing as the read path: large data sections use their own native writer.
        if (section.type == SectionType.SectionType_LargeData) {
            ProcessLargeDataObject(section.sectionNumber, recordValues, password, errorData);
        } else {
            ProcessRecords(section.type.value(), section.sectionNumber, recordValues, password, errorData);
        }

        for (UpdateErrorObject error : errorData) {
            error.fieldTag = section.GetFieldTagByIndex(error.fieldId);
        }

        Gson updateErrorGson = new GsonBuilder().create();
        // Appends to any ecroErrors array already present, so errors from several sections collect
        // in one array; it is written even when errorData is empty.
        JsonArray ecroErrors = errors.has("ecroErrors") ? errors.getAsJsonArray("ecroErrors") : new JsonArray();
        ecroErrors.addAll(updateErrorGson.toJsonTree(errorData.toArray(new UpdateErrorObject[0])).getAsJsonArray());
        errors.add("ecroErrors", ecroErrors);
    }

    /**
     * Gives default tags to untagged sections and fields, e.g. type 'P' number 3 becomes SectionP3
     * and field index 5 becomes Field5, then names each listed value from a string resource.
     */
    private static void MergeMetadataWithJavaValues(int language) {

        Resources resources = MiniPosApplication.getAppContext().getResources();
        String packageName = MiniPosApplication.getAppContext().getPackageName();

        for (int i = 0; i < mSections.length; i++) {
            SectionData section = mSections[i];
            if (section.jsonTag == null) {
                section.jsonTag = "Section" + section.type.value() + section.sectionNumber;
            }

            for (int j = 0; j < section.fields.length; j++) {
                FieldData field = section.fields[j];
                if (field.jsonTag == null) {
                    field.jsonTag = "Field" + field.dbFieldIndex;
                }

                if (field.additionalData != null && field.additionalData.has("values")) {
                    JsonArray fieldValues = field.additionalData.getAsJsonArray("values");

                    for (JsonElement fieldValue : fieldValues) {
                        // Each values entry must be an object with a tag member; otherwise Gson
                        // throws here.
                        JsonObject fieldValueObject = fieldValue.getAsJsonObject();
                        String tag = fieldValueObject.get("tag").getAsString();

                        // Looks up the resource tag_language first, then tag_1, e.g. vat_2 then
                        // vat_1; if neither exists the name is an empty string.
                        int tagID = resources.getIdentifier(tag + "_"+language, "string", packageName);
                        if (tagID == 0) {
                            tagID = resources.getIdentifier(tag+"_1", "string", packageName);
                        }
                        if (tagID == 0) {
                            fieldValueObject.addProperty("name", "");
                        } else {
                            String tagString = resources.getString(tagID);
                            fieldValueObject.addProperty("name", tagString);
                        }
                    }
                }
            }
        }
    }

    private static void SetIsLoaded() {
        Loaded = true;
    }

    /**
     * Linear search; jsonTag must be non-null, and for duplicate tags the first section wins.
     */
    private static SectionData FindSectionByJsonTag(String jsonTag) {
        for (SectionData section : mSections) {
            if (jsonTag.equals(section.jsonTag)) {
                return section;
            }
        }

        return null;
    }

    /**
     * Splits the tag on '/' and recurses on the remainder, reusing any nested object already
     * present, e.g. a/b/c with value v gives {"a":{"b":{"c":"v"}}}; the value is always stored as
     * a string.
     */
    private static void AddJsonProperty(JsonObject record, String tag, String value) {
        String[] tagParts = tag.split("/");
        if (tagParts.length > 1) {
            JsonObject additionalSection = new JsonObject();
            if (record.has(tagParts[0])) {
                additionalSection = record.getAsJsonObject(tagParts[0]);
            } else {
                record.add(tagParts[0], additionalSection);
            }

            AddJsonProperty(additionalSection, tag.substring(tagParts[0].length() + 1), value);
        } else {
            record.addProperty(tag, value);
        }
    }

    /**
     * Reverse of AddJsonProperty: returns null if any path part is missing, if a part before the
     * last is not an object, or if the last element is not a primitive; numbers and booleans come
     * back in string form.
     */
    private static String GetJsonProperty(JsonObject record, String tag) {
        String[] tagParts = tag.split("/");
        if (!record.has(tagParts[0])) {
            return null;
        }

        JsonElement element = record.get(tagParts[0]);
        if (tagParts.length > 1) {
            if (!element.isJsonObject()) {
                return null;
            }

            JsonObject jsonObject = element.getAsJsonObject();
            return GetJsonProperty(jsonObject, tag.substring(tagParts[0].length() + 1));
        }

        if (!element.isJsonPrimitive()) {
            return null;
        }

        return element.getAsString();
    }

    /**
     * Appends an error object to the array under the section's tag, creating the array on first
     * use, and returns the same json so callers can return it directly; recordId, field and data
     * are written only when non-null.
     */
    private static JsonObject SetError(JsonObject json, SectionData section, FieldData field, String recordId, String data, ConfigErrorCodes errorCode) {
        JsonArray errors = new JsonArray();
        if (json.has(section.jsonTag)) {
            errors = json.getAsJsonArray(section.jsonTag);
        } else {
            json.add(section.jsonTag, errors);
        }

        JsonObject error = new JsonObject();
        error.addProperty("error", errorCode.toString());
        if (recordId != null) {
            error.addProperty("id", recordId);
        }
        if (field != null) {
            error.addProperty("fieldTag", field.jsonTag);
        }
        if (data != null) {
            error.addProperty("additionalData", data);
        }
        errors.add(error);

        return json;
    }

    /**
     * Returns the value of the first argument whose name matches exactly, else an empty string;
     * arguments that do not split into exactly two parts are skipped, e.g. password1=a=b and
     * password1= are both ignored.
     */
    private static String GetArgument(String paramName, String[] arguments) {

        for (String argument : arguments) {
            String[] parts = argument.split("=");
            if (parts.length == 2 && parts[0].equals(paramName)) {
                return parts[1];
            }
        }

        return "";
    }
}
