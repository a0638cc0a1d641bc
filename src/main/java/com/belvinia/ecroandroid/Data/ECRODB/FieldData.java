/*
 * Describes one database field and the metadata sent for it. The constructor turns empty or zero
 * device values into null so that Gson leaves them out, and splits the additional info text into a
 * JSON tag and extra data.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class FieldData {
    public int dbFieldIndex;
    public String name;
    public int type;
    public Boolean readOnly;
    public String entryMask = null;
    /**
     * Package-private but still serialized by Gson by default; stays null unless the field is a
     * key.
     */
    Boolean primaryKey = null;
    public int length;
    public Boolean isNumeric;
    public Boolean canCutData;
    public Integer precision = null;
    public String defValue = null;
    public String updateConfirmationMessage = null;
    public String jsonTag = null;
    public JsonObject additionalData = null;

    public FieldData(int dbFieldIndex, boolean primaryKey, String name, int type, boolean readOnly, String entryMask, int length, boolean isNumeric, boolean canCutData, String defValue, int precision, String updateConfirmationMsgLine1, String updateConfirmationMsgLine2, String additionalInfo) {
        this.dbFieldIndex = dbFieldIndex;
        this.name = name;
        this.type = type;
        this.readOnly = readOnly;
        // entryMask must be non-null; an empty mask stays null.
        if (!entryMask.equals("")) {
            this.entryMask = entryMask;
        }
        if (primaryKey) {
            this.primaryKey = primaryKey;
        }
        this.length = length;
        this.isNumeric = isNumeric;
        this.canCutData = canCutData;
        // A precision of zero or less stays null, so 0 does not appear in the JSON.
        if (precision > 0) {
            this.precision = precision;
        }
        this.defValue = defValue;
        // Missing lines become empty, so a message is built when either line is non-empty, joined
        // by one space, e.g. "Save?" and "" give "Save? ".
        if (updateConfirmationMsgLine1 == null) {
            updateConfirmationMsgLine1 = "";
        }
        if (updateConfirmationMsgLine2 == null) {
            updateConfirmationMsgLine2 = "";
        }
        if (!updateConfirmationMsgLine1.equals("") || !updateConfirmationMsgLine2.equals("")) {
            this.updateConfirmationMessage = updateConfirmationMsgLine1 + " " + updateConfirmationMsgLine2;
        }

        // additionalInfo must be non-null and holds object members without braces, e.g.
        // "jsonTag":"price" parses as {"jsonTag":"price"}; jsonTag is taken out and additionalData
        // is kept only if other keys remain.
        if (!additionalInfo.isEmpty()) {
            Gson gson = new GsonBuilder().create();
            JsonObject data = gson.fromJson("{" + additionalInfo + "}", JsonObject.class);
            this.jsonTag = HelperFunctions.GetAndRemoveValueFromJson(data, "jsonTag");
            if (data.entrySet().size() > 0) {
                this.additionalData = data;
            }
        }
    }
}
