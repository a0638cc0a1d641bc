/*
 * Maps numeric field type codes to named constants.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public enum FieldType {
    FieldType_None(0),
    FieldType_String(1),
    FieldType_Number(2),
    FieldType_Binary(3),
    FieldType_Unknown(4);

    FieldType(int value) {
        this.value = value;
    }
    int value;

    int value() {
        return value;
    }

    /**
     * Linear scan over the constants; a code without a match, such as 7, returns null.
     */
    public static FieldType fromValue(int value) {
        for(FieldType val : values()) {
            if (val.value == value)
                return val;
        }
        return null;
    }
}
