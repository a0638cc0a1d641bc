/*
 * Device with no hardware behind it: open and close only flip a flag and notify the listener. The
 * guards make repeated calls no-ops, so the listener hears about each real change once.
 */
package com.belvinia.androidlib.services.ethernetdevice;

public class EthernetTerminalDevice implements EthernetDevice
{

    private boolean     mOpened;
    private final EthernetDevice.Listener mListener;

    /**
     * The listener may be null, in which case state changes go unreported.
     */
    public EthernetTerminalDevice(EthernetDevice.Listener listener)
    {
        super();
        mListener = listener;
    }

    @Override
    public void open()
    {
        if (!mOpened)
        {
            openDevice();
        }
    }

    @Override
    public void close()
    {
        if (mOpened)
        {
            closeDevice();
        }
    }

    @Override
    public boolean isOpened()
    {
        return mOpened;
    }

    private void openDevice()
    {
        mOpened = true;
        if (mListener != null) {
            mListener.onDeviceStatusChanged(EthernetDevice.ETHERNET_DEVICE_READY);
        }
    }

    private void closeDevice()
    {
        mOpened = false;
        if (mListener != null) {
            mListener.onDeviceStatusChanged(EthernetDevice.ETHERNET_DEVICE_CLOSED);
        }
    }
}
