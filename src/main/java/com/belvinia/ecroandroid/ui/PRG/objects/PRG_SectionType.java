/*
 * Whether a section holds a single record or many.
 */
package com.belvinia.ecroandroid.ui.PRG.objects;

public enum PRG_SectionType
{
    SINGLE,
    MULTI;
}
