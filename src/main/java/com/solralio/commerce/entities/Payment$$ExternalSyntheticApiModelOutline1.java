/*
 * Declares an empty final class; it carries no state or behavior.
 */
package com.solralio.commerce.entities;

public final class Payment$$ExternalSyntheticApiModelOutline1 {
}
