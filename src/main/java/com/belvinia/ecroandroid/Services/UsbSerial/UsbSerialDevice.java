/*
 * Tracks one attached USB device for the USBdevice interface. open records the device and notifies
 * the listener, and close forgets the device and notifies the listener again. Both swallow
 * IOException. Support is decided by matching the device's vendor and product ids against pairs
 * read once from the device_filter XML resource during construction. The opened flag and the held
 * device are the only state, and they are set and cleared together.
 */
package com.belvinia.ecroandroid.Services.UsbSerial;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import com.belvinia.androidlib.services.usbdevice.USBdevice;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsbSerialDevice implements USBdevice {

    private UsbDevice mUsbDevice;
    private boolean mOpened;
    private final Listener mListener;
    /**
     * This runs before the constructor body, so the global context must already be set when an
     * instance is created. The list is filled only here.
     */
    private final List<deviceParams> mAllowedDevices = getDeviceFilters(GlobalContextHelper.getContext());

    public UsbSerialDevice(Listener listener) {
        mListener = listener;
    }

    @Override
    public void open(UsbDevice device) {
        // A second open while a device is held is ignored, so the first device stays recorded.
        if (!mOpened) {
            try {
                openDevice(device);
            } catch (IOException ex) {
                //Ignore
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void close() {
        // Closing when nothing is open does nothing and sends no notification.
        if (mOpened) {
            try {
                closeDevice();
            } catch (IOException ex) {
                //Ignore
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSupported(UsbDevice device) {
        // A null device is rejected before the id scan.
        return device != null && isDeviceSupported(device, mAllowedDevices);
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean isEqual(UsbDevice device) {
        // Returns false when no device is held, even if the argument is also null.
        return mUsbDevice != null && mUsbDevice.equals(device);
    }

    @Override
    public String getDeviceName() {
        if (mUsbDevice != null)
            return mUsbDevice.getDeviceName();
        return null;
    }

    private void openDevice(final UsbDevice device) throws IOException {
        mUsbDevice = device;
        mOpened = true;

        if (mListener != null) {
            // 1 = device connected
            mListener.onDeviceStatusChanged(device.getDeviceName(), 1);
        }
    }

    private void closeDevice() throws IOException {
        if (mUsbDevice != null) {
            // The name is read before the field is cleared, so the listener still receives it.
            final String deviceName = mUsbDevice.getDeviceName();
            mOpened = false;
            mUsbDevice = null;

            if (mListener != null) {
                // 2 = device disconnected
                mListener.onDeviceStatusChanged(deviceName, 2);
            }
        }
    }

    private class deviceParams {
        int vendorId;
        int productId;
       deviceParams(int vendor, int product){
            vendorId = vendor;
            productId = product;
        }
    }

    /**
     * Walks the parser event by event until END_DOCUMENT, keeping each usb-device tag that has
     * both ids. A missing attribute reads as -1, so an entry with only vendor-id is skipped. Any
     * exception ends the walk and returns the pairs read so far.
     */
    private List<deviceParams> getDeviceFilters(Context context) {
        List<deviceParams>mParams = new ArrayList<>();
        XmlResourceParser xml = context.getResources().getXml(R.xml.device_filter);
        try {
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "usb-device".equals(xml.getName())) {
                    int vendorId = xml.getAttributeIntValue(null, "vendor-id", -1);
                    int productId = xml.getAttributeIntValue(null, "product-id", -1);
                    if( (vendorId != -1) && (productId != -1)) {
                        mParams.add(new deviceParams(vendorId, productId));
                    }
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is released in every case, including after a parse failure.
            xml.close();
        }

        return mParams;
    }

    private boolean isDeviceSupported(UsbDevice usbDevice, List<deviceParams>allowedDevices){

     // Linear scan in which both ids must match the same entry. An empty list yields false.
     for (deviceParams item: allowedDevices){
         if(item.vendorId == usbDevice.getVendorId() && item.productId == usbDevice.getProductId()){
             return true;
         }
     }
        return false;
}
}
