/*
 * Declares an empty final class with no fields or methods.
 */
package com.solralio.commerce;

public final class Util$$ExternalSyntheticApiModelOutline0 {
}
