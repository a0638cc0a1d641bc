/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.solralio.commerce.entities;

public final
class AmountTotals$$ExternalSyntheticApiModelOutline0 {
}
