/*
 * Carries keyboard events, here the layout-changed notice. The first argument is read as the new
 * layout number, with 1 as the fallback.
 */
package com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents;

import android.util.Log;

/**
 * Output class to hold events from keyboard targeted methods
 */

public class KeyboardOutputEvent extends OutputDeviceEvent {

    public static final String KEYBOARD_DEVICE_NAME = "Keyboard";
    public static final String KEYBOARD_ACTION_LAYOUT_CHANGED= "LayoutChanged";

    public static boolean isKeyboardEvent(String device) {
        return device.equals(KEYBOARD_DEVICE_NAME);
    }

    public KeyboardOutputEvent(String device, String action, String arg1) {
        super (device, action, arg1);
    }

    /**
     * Follows the same rule as the drawer number. A null or unparsable mArg1, such as "abc" or "
     * 2" with a leading space, yields 1 and the failure is logged at debug level. Any parsed int,
     * including 0 or a negative, is returned unchanged.
     */
    public int getLayoutNumber() {
        int layoutNumber = 1;

        if (mArg1 != null) {
            try {
                layoutNumber = Integer.parseInt(mArg1);
            }
            catch(NumberFormatException exception) {
                Log.d("KeyboardOutputEvent", exception.getMessage());
            }
        }

        return layoutNumber;
    }

}
