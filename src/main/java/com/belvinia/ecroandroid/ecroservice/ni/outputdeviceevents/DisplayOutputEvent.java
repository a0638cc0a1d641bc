/*
 * Carries customer-display events and names the three accepted display devices and the Show and
 * Clear actions. A receiver uses isDisplayEvent to route a device string here, then reads the
 * action and arguments through the OutputDeviceEvent getters.
 */
package com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents;

/**
 * Output class to hold events from customer display targeted methods
 */

public class DisplayOutputEvent extends OutputDeviceEvent {

    public static final String DISPLAY_DEVICE_CUSTOMER_SEGMENT = "CustomerDisplay";
    public static final String DISPLAY_DEVICE_CUSTOMER_CHD7 = "CustomerDisplay_chd7a";
    public static final String DISPLAY_DEVICE_CUSTOMER_IMIN = "CustomerDisplay_iMin";
    public static final String DISPLAY_ACTION_SHOW = "Show";
    public static final String DISPLAY_ACTION_CLEAR = "Clear";

    public static boolean isDisplayEvent(String device) {
        // Any of the three device names matches, so a handler must read getDevice() to tell the
        // display models apart. A null device throws NullPointerException.
        return device.equals(DISPLAY_DEVICE_CUSTOMER_SEGMENT) || device.equals(DISPLAY_DEVICE_CUSTOMER_CHD7) || device.equals(DISPLAY_DEVICE_CUSTOMER_IMIN);
    }

    /**
     * All three arguments stay null for events built here.
     */
    public DisplayOutputEvent(String device, String action) {
        super (device, action);
    }

    public DisplayOutputEvent(String device, String action, String arg1, String arg2, String arg3) {
        super (device, action, arg1, arg2, arg3);
    }

}
