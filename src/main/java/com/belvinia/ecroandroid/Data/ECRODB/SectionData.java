/*
 * Describes one device section: its kind, number, table type, visibility, password type and
 * fields, plus an optional JSON tag and extra data parsed from additional info text. ECRODbModel
 * uses it to choose the native reader or writer, to pick the password argument, and to map field
 * indexes in device errors back to JSON tags.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class SectionData {
    public SectionType type;
    public int sectionNumber;
    public int tableType;
    public String name = "";
    public Boolean visibleinBasic = false;
    public Boolean visibleinAdvanced = false;
    public int maxRecordCount = 0;
    public Boolean mustRefreshMetadata = null;
    public int passwordType = 0;
    public FieldData[] fields;
    public String jsonTag = null;
    public JsonObject additionalData = null;
    public  Boolean canDeleteRecord = true;

    public SectionData(String SectionTypeString, int tableType, int sectionNumber, String name, boolean visibleinBasic, boolean visibleinAdvanced, int maxRecordCount, boolean mustRefreshData, int passwordType, String additionalInfo, boolean canDeleteRecord) {
        // Null when the string is not one of the known one-character codes.
        this.type = SectionType.fromValue(SectionTypeString);
        this.sectionNumber = sectionNumber;
        this.tableType = tableType;
        this.name = name;
        this.visibleinBasic = visibleinBasic;
        this.visibleinAdvanced = visibleinAdvanced;
        this.maxRecordCount = maxRecordCount;
        this.passwordType = passwordType;
        this.canDeleteRecord = canDeleteRecord;
        // Left null when false, so Gson leaves it out.
        if (mustRefreshData) {
            this.mustRefreshMetadata = mustRefreshData;
        }
        // Same parsing as FieldData: the text is wrapped in braces, jsonTag is removed, and the
        // rest is kept only if any keys remain.
        if (!additionalInfo.isEmpty()) {
            Gson gson = new GsonBuilder().create();
            JsonObject data = gson.fromJson("{" + additionalInfo + "}", JsonObject.class);
            this.jsonTag = HelperFunctions.GetAndRemoveValueFromJson(data, "jsonTag");
            if (data.entrySet().size() > 0) {
                this.additionalData = data;
            }
        }
    }

    /**
     * For SingleRecord and None tables the index is treated as one-based, so 1 maps to fields[0]
     * and 0 or less gives an empty tag; other tables index fields directly, so 0 maps to
     * fields[0].
     */
    public String GetFieldTagByIndex(int fieldIndex) {
        if (this.tableType == TableType.SingleRecord.getValue() ||
                this.tableType == TableType.None.getValue()) {
            if (fieldIndex > 0) {
                return this.fields[fieldIndex-1].jsonTag;
            } else {
                return "";
            }
        }
        return this.fields[fieldIndex].jsonTag;
    }
}
