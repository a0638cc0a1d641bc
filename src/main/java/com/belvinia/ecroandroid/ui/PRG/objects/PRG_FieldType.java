/*
 * Kinds of value a field descriptor can declare.
 */
package com.belvinia.ecroandroid.ui.PRG.objects;

public enum PRG_FieldType
{
    STRING,
    BOOL,
    INTEGER,
    DECIMAL,
    ENUM,
    CHOICE,
    HALO_LALO,
    PRINT_LINE_32;
}
