/*
 * Gathers device facts on Android and puts them into one SystemInformation through its builder.
 * Manufacturer, model and screen size come from Android's Build and system Resources. OS name and
 * version replace the base class's JVM property lookups, while memory figures still come from the
 * base class's Runtime calls.
 */
package com.solralio.vim.internal.system_information_collector;

import android.bluetooth.BluetoothAdapter;
import android.content.res.Resources;
import android.os.Build;

/**
 * Android specific information collector
 */
class AndroidInformationCollector extends InformationCollector {

    // Public so that the factory can instantiate it via reflection
    public AndroidInformationCollector() {}

    @Override
    public SystemInformation getSystemInformation() {
        // Each getter runs once per call, so every snapshot reflects the device state at that
        // moment.
        return new SystemInformation.Builder()
            .deviceManufacturer(getManufacturer())
            .deviceModel(getModel())
            .osName(getOSName())
            .osVersion(getOSVersion())
            .totalMemory(getTotalMemory())
            .freeMemory(getFreeMemory())
            .screenSizeWidth(getScreenSizeWidth())
            .screenSizeHeight(getScreenSizeHeight())
            .bluetoothSupport(hasBluetoothAdapter())
            .build();
    }

    String getManufacturer() {
        return Build.MANUFACTURER;
    }

    String getModel() {
        return Build.MODEL;
    }

    @Override
    String getOSName() {
        return "Android";
    }

    @Override
    String getOSVersion() {
        // The API level is reported rather than a release name, so an API level of 33 gives "33".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    String getScreenSizeWidth() {
        // Uses the system display metrics, so the value is in pixels, and a width of 1080 becomes
        // "1080".
        return Integer.toString(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    String getScreenSizeHeight() {
        return Integer.toString(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    private boolean hasBluetoothAdapter() {
       // The default adapter is null on hardware without Bluetooth, which yields false here.
       return BluetoothAdapter.getDefaultAdapter() != null;
    }

}
