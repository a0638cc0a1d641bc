/*
 * Collects the serial device paths present on this device and answers whether a given path is
 * among them. Construction fills the static devicePaths: on PM500, CHD7A and SunMi P3 compatible
 * models it holds only /dev/ttyUSB, and otherwise it holds the /dev entries under each serial
 * driver root read from /proc/tty/drivers. A static instance is built during class initialization,
 * so the list already exists when HasDevice is first called. The driver list and each driver's
 * device list are read once and then cached.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import android.util.Log;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.Vector;

public class DeviceFinder
{
    private static DeviceFinder mSingletonInstance = new DeviceFinder();
    private static Vector<Driver> mDrivers = null;
    private static final String TAG = "SerialPort";

    private static String[] devicePaths;

    /**
     * Uses an exact string match, so /dev/ttyUSB does not match /dev/ttyUSB0. A null path is never
     * found.
     */
    static boolean HasDevice(String devicePath)
    {
        if (devicePath == null)
        {
            return false;
        }
        for (String path : devicePaths)
        {
            if (path.compareTo(devicePath) == 0)
            {
                return true;
            }
        }
        return false;
    }

    private class Driver
    {
        private String mRoot;
        private String mName;
        Vector<File> mDevices = null;

        public Driver(String name, String root)
        {
            mName = name;
            mRoot = root;
        }

        public Vector<File> getDevices()
        {
            // Scans /dev once per driver, and later calls return the cached list even if devices
            // appear afterwards.
            if (mDevices == null)
            {
                mDevices = new Vector<File>();
                File dev = new File("/dev");
                File[] files = dev.listFiles();
                if (files != null)
                {
                    int i;
                    for (i = 0; i < files.length; i++)
                    {
                        // Prefix match on the driver root: for example, root /dev/ttyS keeps both
                        // /dev/ttyS0 and /dev/ttyS1.
                        if (files[i].getAbsolutePath().startsWith(mRoot))
                        {
                            Log.d(TAG, "Found new device: " + files[i]);
                            mDevices.add(files[i]);
                        }
                    }
                }
            }
            return mDevices;
        }

        public String getName()
        {
            return mName;
        }
    }

    private Vector<Driver> getDrivers() throws IOException
    {
        if (mDrivers == null)
        {
            mDrivers = new Vector<Driver>();
            LineNumberReader r = new LineNumberReader(new FileReader("/proc/tty/drivers"));
            String l;
            while ((l = r.readLine()) != null)
            {
                // Since driver name may contain spaces, we do not extract driver name with split()
                String drivername = l.substring(0, 0x15).trim();

                // The entry "serial /dev/ttyS 4 64-111 serial" splits into five fields, and its
                // last field is serial, so it is kept. Its root is /dev/ttyS, counted four from
                // the end so that extra fields from a multi-word name do not shift it.
                String[] w = l.split(" +");
                if ((w.length >= 5) && (w[w.length - 1].equals("serial")))
                {
                    Log.d(TAG, "Found new driver " + drivername + " on " + w[w.length - 4]);
                    mDrivers.add(new Driver(drivername, w[w.length - 4]));
                }
            }
            r.close();
        }
        return mDrivers;
    }

    private String[] getAllDevicesPath()
    {
        Vector<String> devices = new Vector<String>();

        // This method is reached only from the constructor's else branch, where the constructor's
        // CHD7A and SunMi checks were false.
        if (DeviceSpecificsHelper.isModelRockChipCompatible() || DeviceSpecificsHelper.isModelCHD7ACompatible()
                || DeviceSpecificsHelper.isModelSunMi_P3Compatible())
        {
            devices.add("/dev/ttyUSB");
        }
        // Search through all available drivers to check for any other ports

        Iterator<Driver> itdriv;
        try
        {
            for (itdriv = getDrivers().iterator(); itdriv.hasNext(); )
            {
                Driver driver = itdriv.next();
                Iterator<File> itdev;
                for (itdev = driver.getDevices().iterator(); itdev.hasNext(); )
                {
                    String device = itdev.next().getAbsolutePath();
                    devices.add(device);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return devices.toArray(new String[devices.size()]);
    }


    public DeviceFinder()
    {
        if (DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible()
                || DeviceSpecificsHelper.isModelSunMi_P3Compatible())
        {
            devicePaths = new String[]{"/dev/ttyUSB"};
        }
        else
        {
            devicePaths = getAllDevicesPath();
        }
    }

}
