/*
 * Holds a fixed snapshot of device facts built through a nested builder. A caller sets any subset
 * of values on the builder and then calls build. build copies the current builder values into a
 * new object whose fields cannot change. Numeric facts such as memory and screen size are stored
 * as the strings the collectors produced.
 */
package com.solralio.vim.internal.system_information_collector;

/**
 * Fields left unset on the builder stay null, and bluetoothSupport stays false.
 */
public class SystemInformation {
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String osName;
    private final String osVersion;
    private final String totalMemory;
    private final String freeMemory;
    private final String screenSizeWidth;
    private final String screenSizeHeight;
    private final boolean bluetoothSupport;


    /**
     * Copies each builder field. Later changes to the builder do not affect an object already
     * built.
     */
    private SystemInformation(Builder builder) {
        this.deviceManufacturer = builder.deviceManufacturer;
        this.deviceModel = builder.deviceModel;
        this.osName = builder.osName;
        this.osVersion = builder.osVersion;
        this.totalMemory = builder.totalMemory;
        this.freeMemory = builder.freeMemory;
        this.screenSizeWidth = builder.screenSizeWidth;
        this.screenSizeHeight = builder.screenSizeHeight;
        this.bluetoothSupport = builder.bluetoothSupport;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public String getFreeMemory() {
        return freeMemory;
    }

    public String getScreenSizeWidth() {
        return screenSizeWidth;
    }

    public String getScreenSizeHeight() {
        return screenSizeHeight;
    }

    public boolean getBluetoothSupport() {
        return bluetoothSupport;
    }

    /**
     * The builder is not thread-safe. Setting the same value twice keeps only the last one.
     */
    public static class Builder {
        private String deviceManufacturer;
        private String deviceModel;
        private String osName;
        private String osVersion;
        private String totalMemory;
        private String freeMemory;
        private String screenSizeWidth;
        private String screenSizeHeight;
        private boolean bluetoothSupport;

        /**
         * Each setter stores its argument, including null, and returns this so calls can be
         * chained.
         */
        public Builder deviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder osName(String osName) {
            this.osName = osName;
            return this;
        }

        public Builder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder totalMemory(String totalMemory) {
            this.totalMemory = totalMemory;
            return this;
        }

        public Builder freeMemory(String freeMemory) {
            this.freeMemory = freeMemory;
            return this;
        }

        public Builder screenSizeWidth(String screenSizeWidth) {
            this.screenSizeWidth = screenSizeWidth;
            return this;
        }

        public Builder screenSizeHeight(String screenSizeHeight) {
            this.screenSizeHeight = screenSizeHeight;
            return this;
        }

        public Builder bluetoothSupport(boolean bluetoothSupport) {
            this.bluetoothSupport = bluetoothSupport;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several snapshots.
         */
        public SystemInformation build() {
            return new SystemInformation(this);
        }
    }

}
