package net.posprinter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: lists attached USB printers and creates connections.
 */
public class POSConnect {
    public static final int DEVICE_TYPE_USB = 1;

    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_FAIL = 2;
    public static final int SEND_FAIL = 4;
    public static final int USB_DETACHED = 5;
    public static final int USB_NO_PERMISSION = 6;

    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Names (UsbDevice.getDeviceName) of the attached devices that have a printer-class interface.
     */
    public static List<String> getUsbDevices(Context context) {
        List<String> names = new ArrayList<>();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return names;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    names.add(device.getDeviceName());
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Only DEVICE_TYPE_USB is supported; other types give null.
     */
    public static IDeviceConnection createDevice(int deviceType) {
        if (deviceType != DEVICE_TYPE_USB) {
            return null;
        }
        return new UsbPrinterConnection(appContext);
    }
}
