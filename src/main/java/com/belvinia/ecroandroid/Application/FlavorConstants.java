/*
 * Per-flavor constants: a charset name and an ISO 3166-1 country code.
 */
package com.belvinia.ecroandroid.Application;

public class FlavorConstants {
    public static final String ECRO_CODE_PAGE = "windows-1257";
    public static final String countryCode_ISO_3166_1 = "LV";
}
