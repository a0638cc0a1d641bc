/*
 * Declares an empty final class whose body defines no members of any kind.
 */
package com.solralio.commerce.entities;

public final class Payment$$ExternalSyntheticApiModelOutline3 {
}
