package com.solralio.vim.internal.system_information_collector;

/**
 * Collector for any Java platform: only what the JVM itself reports.
 */
class CommonInformationCollector extends InformationCollector {

    @Override
    SystemInformation getSystemInformation() {
        return new SystemInformation.Builder()
                .osName(getOSName())
                .osVersion(getOSVersion())
                .totalMemory(getTotalMemory())
                .freeMemory(getFreeMemory())
                .build();
    }
}
