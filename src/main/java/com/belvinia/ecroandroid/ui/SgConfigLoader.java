/*
 * Model whose load sets the client id to SG only if no client id is set yet; invalidate does
 * nothing.
 */
package com.belvinia.ecroandroid.ui;

import com.belvinia.ecroandroid.helpers.ClientConfig;

public class SgConfigLoader extends ObservableModel {
    @Override
    public void load() {
        if (!ClientConfig.isClientIdSet()) {
            ClientConfig.setClientId("SG");
        }
    }

    @Override
    public void invalidate() {

    }
}
