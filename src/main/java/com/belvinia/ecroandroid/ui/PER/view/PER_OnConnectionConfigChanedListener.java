package com.belvinia.ecroandroid.ui.PER.view;

import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;

/**
 * Interface for responding to changed com port configurations
 */
public interface PER_OnConnectionConfigChanedListener {
    /**
     * Same callback shape as PER_OnConnectionConfigChangedListener, which the fragments here
     * register.
     */
    public void onConnectionConfigChanged(DeviceConfig.ConnectionType conectionType, ComConfig connectionConfig);
}
