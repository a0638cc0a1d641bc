/*
 * Carries cash-drawer commands and turns the first argument into a drawer number. It falls back to
 * drawer 1 when that argument is absent or is not an integer.
 */
package com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents;

import android.util.Log;

/**
 * Output class to hold events from cash drawer targeted methods
 */

public class DrawerOutputEvent extends OutputDeviceEvent {

    public static final String DRAWER_DEVICE_NAME = "CashDrawer";

    public static final String DRAWER_ACTION_OPEN = "Open";
    public static final String DRAWER_ACTION_GET_STATUS= "GetStatus";

    public static boolean isDrawerEvent(String device) {
        return device.equals(DRAWER_DEVICE_NAME);
    }

    public DrawerOutputEvent(String device, String action, String arg1) {
        super(device, action, arg1);
    }

    /**
     * Parses mArg1 as a base-10 int, so "2" gives 2. A null mArg1 gives 1, and "two" or "" also
     * give 1 after the parse error is logged at debug level. Integer.parseInt accepts a sign, so
     * "-3" comes back as -3 with no range check.
     */
    public int getDrawerNumber() {
        int drawerNumber = 1;

        if (mArg1 != null) {
            try {
                drawerNumber = Integer.parseInt(mArg1);
            }
            catch(NumberFormatException exception) {
                Log.d("DrawerOutputEvent", exception.getMessage());
            }
        }

        return drawerNumber;
    }

}
