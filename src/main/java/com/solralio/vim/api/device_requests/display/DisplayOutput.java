package com.solralio.vim.api.device_requests.display;

import com.solralio.vim.api.common.DeviceType;

public class DisplayOutput {
    private final DisplayContent content;
    private final DeviceType deviceType;

    private DisplayOutput(Builder b) {
        content = b.content;
        deviceType = b.deviceType;
    }

    public DisplayContent getContent() {
        return content;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public static final class Builder {
        private DisplayContent content;
        private DeviceType deviceType;

        public Builder content(DisplayContent content) {
            this.content = content;
            return this;
        }

        public Builder deviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public DisplayOutput build() {
            return new DisplayOutput(this);
        }
    }
}
