package com.belvinia.ecroandroid.ecroservice;

/**
 * A stored id that differs from COMPATIBILITY_ID makes CompatibilityChecker offer to clear the
 * data.
 */
@SuppressWarnings("WeakerAccess")
public class Compatibility {

    // Used to recognize stored settings and data structure that match this app version.
    public static final int COMPATIBILITY_ID = 19;
}
