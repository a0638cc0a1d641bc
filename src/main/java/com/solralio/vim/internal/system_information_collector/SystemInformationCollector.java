/*
 * Entry point that builds a fresh collector on every call and returns its newly gathered snapshot.
 */
package com.solralio.vim.internal.system_information_collector;

/**
 * Collect system information
 */
public class SystemInformationCollector {

    public static SystemInformation getSystemInformation() {
        return InformationCollectorFactory.createInformationCollector().getSystemInformation();
    }
}
