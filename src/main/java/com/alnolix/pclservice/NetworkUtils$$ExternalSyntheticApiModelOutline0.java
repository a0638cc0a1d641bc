/*
 * Declares an empty final class with no fields or methods.
 */
package com.alnolix.pclservice;

public final /* synthetic */ class NetworkUtils$$ExternalSyntheticApiModelOutline0 {
}
