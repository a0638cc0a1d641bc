// Stand-in for the PAX device SDK (NeptuneLite, com.pax.neptunelite; a vendor library that no
// registry serves): hands out the device access handle of this terminal, standin.pax.A920DeviceStandIn.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

import standin.pax.A920DeviceStandIn;

public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();
    private IDAL dal;

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public synchronized IDAL getDal(Context context) throws Exception {
        if (context == null) {
            throw new Exception("No context");
        }
        if (dal == null) {
            dal = new A920DeviceStandIn();
        }
        return dal;
    }
}
