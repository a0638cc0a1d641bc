/*
 * Contract for a device that is opened and closed as connectivity changes, with status codes 1
 * (ready) and 2 (closed) reported through its Listener.
 */
package com.belvinia.androidlib.services.ethernetdevice;

public interface EthernetDevice
{
    static final int ETHERNET_DEVICE_READY  = 1;
    static final int ETHERNET_DEVICE_CLOSED = 2;

    public void open();
    public void close();

    public boolean isOpened();

    public interface Listener
    {
        public void onDeviceStatusChanged(int status);
    }
}
