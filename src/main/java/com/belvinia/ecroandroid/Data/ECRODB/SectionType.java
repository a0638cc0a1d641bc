/*
 * Section kinds keyed by one character, the code passed to the native record calls.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public enum SectionType {
    SectionType_PRG('P'),
    SectionType_S('S'),
    SectionType_LargeData('L');

    SectionType(char value) {
        this.value = value;
    }
    char value;

    char value() {
        return value;
    }

    /**
     * Compares the whole string with each one-character code, so "PRG" or null returns null.
     */
    public static SectionType fromValue(String value) {
        for(SectionType val : values()) {
            if (String.valueOf(val.value).equals(value))
                return val;
        }
        return null;
    }
}
