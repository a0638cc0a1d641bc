/*
 * Supplies USB vendor and product ids for a terminal name. The ids come from a device given to the
 * constructor or from a device matched against an asset list of known terminals. Name lookups
 * recognise only "ingenico", in any letter case, and return -1 for any other name; callers treat
 * -1 as unknown. Because the ids are static, whichever object or check sets them last decides what
 * later lookups return.
 */
package eu.quamera.baxi.io.shelf;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.usb.UsbDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The ids are static and shared. The constructor and a matching isIngenicoDevice both overwrite
 * them, and getVendorId/getProductId return whatever was set last, which is 0 before any assignment.
 */
public class USBDeviceShelf {
    /**
     * Compared with the lowercased name, so "INGENICO" and "Ingenico" also match.
     */
    private static final String INGENICO = "ingenico";

    private UsbDevice device;
    private String deviceName;
    private static int ingenicoVendorId;
    private static int ingenicoProductId;

    public USBDeviceShelf(UsbDevice device, String deviceName) {
        this.device=device;
        this.ingenicoProductId = device.getProductId();
        this.ingenicoVendorId = device.getVendorId();
        this.deviceName = deviceName;
    }

    /**
     * A null name throws NullPointerException from toLowerCase.
     */
    public static short getVendorId(String uSBTerminalName) {
        if (uSBTerminalName.toLowerCase().equals(INGENICO)) {
            return (short) ingenicoVendorId;
        }
        return -1;
    }

    public static short getProductId(String uSBTerminalName) {
        if (uSBTerminalName.toLowerCase().equals(INGENICO)) {
            return (short) ingenicoProductId;
        }
        return -1;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    /**
     * Reads "ingenico_terminals.txt" from the app assets and returns true at the first line whose
     * ids equal the device's; an IOException is printed and gives false.
     */
    public static boolean isIngenicoDevice(UsbDevice device, Context context) {

        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        String nextLine;
        try {
            inputStream = assetManager.open("ingenico_terminals.txt");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String[] properties;
            // first line is a header
            bufferedReader.readLine();
            while ((nextLine = bufferedReader.readLine()) != null) {
                // Each line holds the product id first and the vendor id second, separated by
                // single spaces: for "100 200", productId is 100 and vendorId is 200.
                properties = nextLine.split(" ");
                // The shared static ids take a line's values only when the device matches it, so a
                // miss leaves them as they were.
                int productId = Integer.parseInt(properties[0]);
                int vendorId = Integer.parseInt(properties[1]);
                if (device.getVendorId() == vendorId && device.getProductId() == productId) {
                    ingenicoProductId = productId;
                    ingenicoVendorId = vendorId;
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
