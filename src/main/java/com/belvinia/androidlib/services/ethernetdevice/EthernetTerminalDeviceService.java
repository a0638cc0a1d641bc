/*
 * Concrete monitor whose device is an EthernetTerminalDevice that reports back to this service,
 * which closes the loop into the listener notifications.
 */
package com.belvinia.androidlib.services.ethernetdevice;

/**
 * To start the service
 */
public class EthernetTerminalDeviceService extends EthernetConnectionMonitor implements EthernetDevice.Listener
{
    @Override
    protected EthernetTerminalDevice createDevice()
    {
        return new EthernetTerminalDevice(this);
    }
}
