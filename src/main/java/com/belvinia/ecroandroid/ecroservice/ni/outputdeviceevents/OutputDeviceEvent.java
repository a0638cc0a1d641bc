/*
 * Base holder for every device event: a device name, an action name and up to three string
 * arguments. The constructors set these once and the getters read them back. The fields are
 * package-private, so subclasses in this package, such as the drawer and keyboard events, read
 * mArg1 directly.
 */
package com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents;

public class OutputDeviceEvent {

    /**
     * There are no setters. After construction these fields change only if code in this package
     * writes to them.
     */
    String mDevice;
    String mAction;
    /**
     * Any argument a constructor does not take stays null, so callers of getArg1 to getArg3 must
     * handle null.
     */
    String mArg1 = null;
    String mArg2 = null;
    String mArg3 = null;

    public OutputDeviceEvent(String device, String action) {
        mDevice = device;
        mAction = action;
    }

    public OutputDeviceEvent(String device, String action, String arg1) {
        mDevice = device;
        mAction = action;
        mArg1 = arg1;
    }

    public OutputDeviceEvent(String device, String action, String arg1, String arg2) {
        mDevice = device;
        mAction = action;
        mArg1 = arg1;
        mArg2 = arg2;
    }

    public OutputDeviceEvent(String device, String action, String arg1, String arg2, String arg3) {
        mDevice = device;
        mAction = action;
        mArg1 = arg1;
        mArg2 = arg2;
        mArg3 = arg3;
    }

    public String getDevice() {
        return mDevice;
    }
    public String getAction() {
        return mAction;
    }
    public String getArg1() {
        return mArg1;
    }
    public String getArg2() {
        return mArg2;
    }
    public String getArg3() {
        return mArg3;
    }

}
