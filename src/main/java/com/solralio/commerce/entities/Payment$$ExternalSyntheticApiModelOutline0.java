/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.solralio.commerce.entities;

public final class Payment$$ExternalSyntheticApiModelOutline0 {
}
