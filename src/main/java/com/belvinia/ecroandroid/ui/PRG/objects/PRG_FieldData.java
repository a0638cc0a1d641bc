/*
 * Holds one field's value as text, starting empty; toBoolean gives true only for "true" in any
 * case, and false for anything else, including "".
 */
package com.belvinia.ecroandroid.ui.PRG.objects;

public class PRG_FieldData
{
    String fieldData = "";

    public void fromString(String str) {
        fieldData = str;
    }

    public Boolean toBoolean() {
        return Boolean.valueOf(fieldData);
    }

    public String toString() {
        return fieldData;
    }
}
