/*
 * Declares an empty final class with no fields or methods.
 */
package com.solralio.commerce.entities;

public final class Employee$$ExternalSyntheticApiModelOutline0 {
}
