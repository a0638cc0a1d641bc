/*
 * Event naming a USB storage mount or unmount; the name is fixed at construction and is typically
 * one of the two constants.
 */
package com.belvinia.androidlib.services.usbdevice;

import com.belvinia.androidlib.services.ServiceEvent;

public class USBstorageEvent extends ServiceEvent
{
    private final String mEventName;

    public final static String USB_STORAGE_MOUNT = "UsbStorageMount";
    public final static String USB_STORAGE_UNMOUNT = "UsbStorageUnmount";

    public USBstorageEvent(Object source, String eventName)
    {
        super(source);
        this.mEventName = eventName;
    }

    public String getEventName()
    {
        return this.mEventName;
    }
}
