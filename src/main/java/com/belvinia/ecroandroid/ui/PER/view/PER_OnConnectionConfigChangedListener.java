package com.belvinia.ecroandroid.ui.PER.view;

import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;

/**
 * Interface for responding to changed com port configurations
 */
public interface PER_OnConnectionConfigChangedListener {
    /**
     * Called with the connection type and the config object the fragment edits.
     */
    public void onConnectionConfigChanged(DeviceConfig.ConnectionType conectionType, ComConfig connectionConfig);
}
