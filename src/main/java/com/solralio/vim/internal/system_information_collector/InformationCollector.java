/*
 * Defines what a platform collector must produce and supplies JVM-based defaults: OS facts come
 * from system properties, and memory and processor counts from Runtime, all turned into strings.
 * Subclasses build the SystemInformation and may override any default.
 */
package com.solralio.vim.internal.system_information_collector;

/**
 * Abstract class specifying system information collector functionality
 */
abstract class InformationCollector {

    abstract SystemInformation getSystemInformation();

    String getOSName() {
        // System.getProperty returns null when the property is absent, and that null is passed on
        // unchanged.
        return System.getProperty("os.name");
    }

    String getOSVersion() {
        return System.getProperty("os.version");
    }

    String getTotalMemory() {
        // Runtime reports memory in bytes, so the string holds a byte count.
        return Long.toString(Runtime.getRuntime().totalMemory());
    }

    String getFreeMemory() {
        return Long.toString(Runtime.getRuntime().freeMemory());
    }

    String getAvailableProcessors() {
        return Integer.toString(Runtime.getRuntime().availableProcessors());
    }

    String getOSJavaVersion() {
        return System.getProperty("java.version");
    }

}
