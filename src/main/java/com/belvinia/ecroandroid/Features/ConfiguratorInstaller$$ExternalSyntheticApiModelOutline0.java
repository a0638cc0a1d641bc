/*
 * Declares an empty final class with no fields or methods.
 */
package com.belvinia.ecroandroid.Features;

public final class ConfiguratorInstaller$$ExternalSyntheticApiModelOutline0 {}
