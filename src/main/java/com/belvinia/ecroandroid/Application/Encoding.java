/*
 * Holds the charset name that VersionInfo reports as the app encoding.
 */
package com.belvinia.ecroandroid.Application;

public class Encoding {
    public static final String ECRO_CODE_PAGE = "windows-1257";
}
