/*
 * Empty final class in the GPS logger package with no fields or methods.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

public final class GpsLogger$$ExternalSyntheticApiModelOutline0 {
}
