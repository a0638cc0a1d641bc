/*
 * An empty final class with no members, holding no state at all.
 */
package com.solralio.commerce.entities;

public final class Payment$$ExternalSyntheticApiModelOutline2 {
}
