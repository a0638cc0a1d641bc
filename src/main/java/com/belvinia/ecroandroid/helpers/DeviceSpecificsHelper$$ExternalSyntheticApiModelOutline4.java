/*
 * Declares an empty final class that holds no state or behaviour.
 */
package com.belvinia.ecroandroid.helpers;

public final class DeviceSpecificsHelper$$ExternalSyntheticApiModelOutline4 {}
