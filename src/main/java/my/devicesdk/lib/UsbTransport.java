/*
 * Drives a USB device through Android's USB host API as a byte transport: scanDevices filters
 * attached devices against a built-in vendor/product list, or against one caller-given pair, and
 * picks the Nth match; open claims interface 0 and chooses its in and out endpoints; write and
 * read then move data with bulk transfers. The scan also sets the shared autoAddZero and
 * sendOneByOne flags for the matched device, and these change how write frames data. Call order is
 * init (through a constructor), open, then write/read, then close; a device that lacks permission
 * is asked for it during the scan, and open polls until it is granted.
 */
package my.devicesdk.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UsbTransport implements Transport {
    public static String logTag = "USB";
    public UsbManager usbManager = null;
    public UsbDevice device = null;
    public UsbInterface usbInterface = null;
    public UsbEndpoint inEndpoint = null;
    public UsbEndpoint outEndpoint = null;
    public UsbDeviceConnection connection = null;
    public PendingIntent mPermissionIntent = null;
    /**
     * Position among the matching devices only, counted by scanDevices; devices that fail the
     * filter do not take a position.
     */
    public int deviceIndex = 0;

    /**
     * Bulk-write timeout in milliseconds; read takes its own timeout argument and polls with fixed
     * 50 ms transfers instead.
     */
    public int timeout = 5000; //ms

    /**
     * When productId or vendorId is non-zero, scanDevices matches only this exact pair instead of
     * its built-in list, and open runs an extra endpoint-direction check.
     */
    public int productId = 0;
    public int vendorId = 0;

    public Context context = null;

    /**
     * Filled only by scanDevices(-1) and cleared at the start of every scan; each entry is product
     * then vendor in hex, so product 0x5740 with vendor 0x483 gives "5740-483".
     */
    public ArrayList<String> deviceNames = new ArrayList<String>();
    /**
     * scanDevices assigns autoAddZero and sendOneByOne for each device that passes the built-in
     * filter, and open rescans, so values set through configure before open can be replaced; set
     * them after open to keep them.
     */
    public boolean autoAddZero = false;
    public boolean sendOneByOne = false;
    public boolean saveToFile = false;

    public UsbTransport(Context context, int deviceIndex) {
        init(context, deviceIndex);
    }

    public UsbTransport(Context context, int deviceIndex, int timeout) {
        this.timeout = timeout;
        init(context, deviceIndex);
    }

    public UsbTransport(Context context, int deviceIndex, int productId, int vendorId) {
        this.productId = productId;
        this.vendorId = vendorId;
        init(context, deviceIndex);
    }

    public UsbTransport(Context context, int deviceIndex, int timeout, int productId, int vendorId) {
        this.timeout = timeout;
        this.productId = productId;
        this.vendorId = vendorId;
        init(context, deviceIndex);
    }

    public static UsbDevice getDevice(UsbTransport transport) {
        return transport.device;
    }

    public static UsbManager getUsbManager(UsbTransport transport) {
        return transport.usbManager;
    }

    /**
     * With a null context the error is only logged and mPermissionIntent stays null; open and
     * scanDevices then return -5. From Android 12 (S) a PendingIntent must state its mutability,
     * hence FLAG_IMMUTABLE there and 0 below.
     */
    public final void init(Context context, int deviceIndex) {
        if (context == null) {
            Log.e(logTag, "context is null");
        }
        this.context = context;
        this.deviceIndex = deviceIndex;
        if (this.context != null) {
            int Flag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Flag = PendingIntent.FLAG_IMMUTABLE;
                this.mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.google.android.DemoKit.action.USB_PERMISSION"), Flag);
            } else {
                this.mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.google.android.DemoKit.action.USB_PERMISSION"), Flag);
            }
        }
        Log.v(logTag, String.format("Timeout:%d", timeout));
    }

    @Override
    public String[] listPorts(boolean productName) {
        // scanDevices(-1) returns the number of matching devices and fills deviceNames in the same
        // order, so entry i lines up with port i, for example "[5740-483]USB0" or "USB0". A count
        // of zero or a negative error code yields null.
        int index = scanDevices(-1);
        if (index > 0) {
            String[] devList = new String[index];
            for (int i = 0; i < index; i++) {
                if (productName) {
                    devList[i] = String.format("[%s]USB%d", deviceNames.get(i), i);
                } else {
                    devList[i] = String.format("USB%d", i);
                }
            }
            return devList;
        } else {
            return null;
        }
    }

    @Override
    public int open() {
        UsbInterface intf = null;

        // -5 means no context; -4 means permission was not granted; -1 covers any other failure; 0
        // means success.
        if (this.context == null) {
            return -5;
        }
        // scanDevices returns the requested index only when it selects that device; otherwise it
        // returns the match count or an error. The device check is still needed: with two matches
        // and deviceIndex 2, the scan counts 0 and 1, returns 2 and selects nothing, so device is
        // null.
        if (this.scanDevices(this.deviceIndex) == this.deviceIndex && this.device != null) {
            // wait for the user to grant access if it was not granted yet
            if (!this.usbManager.hasPermission(this.device) && !waitForPermission()) {
                return -4;
            }

            if (!this.usbManager.hasPermission(this.device)) {
                return -4;
            }

            // Only interface 0 is ever used, and it is the one claimed below.
            intf = this.device.getInterface(0);
            this.usbInterface = intf;
            if (intf == null) {
                Log.e(logTag, "intf is null");
                return -1;
            }

            // For these pairs endpoint 0 is taken as out and endpoint 1 as in, then the two are
            // swapped if endpoint 1 turns out to point OUT.
            if ((this.device.getProductId() == 0x811E && this.device.getVendorId() == 0xFE6) ||
                    (this.device.getProductId() == 0x7540 && this.device.getVendorId() == 0x483) ||
                    (this.device.getProductId() == 0x70B && this.device.getVendorId() == 0x483) ||
                    (this.device.getVendorId() == 0x483 && this.device.getProductId() == 0x5743) ||
                    (this.device.getVendorId() == 0x1FC9 && this.device.getProductId() == 0x2016)) {
                this.outEndpoint = this.usbInterface.getEndpoint(0);
                if (this.outEndpoint == null) {
                    Log.e(logTag, "endpoint1 is null");
                    return -1;
                }
                this.inEndpoint = this.usbInterface.getEndpoint(1);
                if (this.inEndpoint == null) {
                    Log.e(logTag, "endpoint0 is null");
                    return -1;
                } else {
                    if (this.inEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        this.inEndpoint = this.usbInterface.getEndpoint(0);
                        this.outEndpoint = this.usbInterface.getEndpoint(1);
                    }
                }
            } else {
                // Every other device uses a fixed layout with no direction check: endpoint 1 out,
                // endpoint 0 in.
                this.outEndpoint = this.usbInterface.getEndpoint(1);
                if (this.outEndpoint == null) {
                    Log.e(logTag, "endpoint1 is null");
                    return -1;
                }
                this.inEndpoint = this.usbInterface.getEndpoint(0);
                if (this.inEndpoint == null) {
                    Log.e(logTag, "endpoint0 is null");
                    return -1;
                }
            }

            // For a caller-given vendor/product pair the fixed layout may be reversed, so if the
            // chosen in endpoint points OUT, endpoint 1 becomes in and endpoint 0 out.
            if (this.productId != 0 || this.vendorId != 0) {
                if (inEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    this.inEndpoint = this.usbInterface.getEndpoint(1);
                    this.outEndpoint = this.usbInterface.getEndpoint(0);
                }
            }

            this.connection = this.usbManager.openDevice(this.device);
            if (this.connection == null) {
                Log.e(logTag, "connection is null");
                return -1;
            }
            // Passing true forces the claim by detaching any kernel driver bound to the interface.
            // On failure the connection is closed so the device handle is released.
            if (!this.connection.claimInterface(this.usbInterface, true)) {
                Log.e(logTag, "claimInterface failed");
                this.connection.close();
                return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int isReady() {
        // Rescans in list mode, which also clears deviceNames, may request permissions and resets
        // the write flags. The transport counts as ready only while a device is selected and at
        // least deviceIndex + 1 matches are still attached.
        if (this.device == null || this.scanDevices(-1) <= this.deviceIndex) {
            return -1;
        }
        return 0;
    }

    @Override
    public int skipAvailable() {
        return 0;
    }

    @Override
    public boolean isLowEnergy() {
        return false;
    }

    @Override
    public int write(byte[] b) {

        byte[] buff;
        if (this.device == null) {
            return 0;
        }

        if (this.usbInterface == null) {
            Log.e(logTag, "intf is null");
            return -1;
        }

        if (this.outEndpoint == null) {
            Log.e(logTag, "endpoint is null");
            return -1;
        }

        if (this.connection == null) {
            Log.e(logTag, "connection is null");
            return -1;
        } else {
            // Appends the payload to a file, preceded by a zero byte when autoAddZero is on, so
            // the file mirrors what goes over the wire; file errors are printed and the USB write
            // goes ahead anyway.
            if (this.saveToFile) {
                File saveFile = new File("/sdcard/save123.txt");
                if (!saveFile.exists()) {
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    int writeLen = b.length;

                    RandomAccessFile mySaveFile = new RandomAccessFile("/sdcard/save123.txt", "rw");


                    try {
                        mySaveFile.seek(mySaveFile.length());
                        if (autoAddZero) {
                            mySaveFile.writeByte(0);
                        }
                        for (int i = 0; i < writeLen; i++) {
                            mySaveFile.writeByte(b[i]);
                        }
                    } finally {
                        mySaveFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The leading zero travels as its own one-byte transfer; its result is neither checked
            // nor counted in the returned length.
            if (this.autoAddZero) {
                buff = new byte[]{0};
                connection.bulkTransfer(this.outEndpoint, buff, 1, this.timeout);
            }

            // One transfer per byte: a negative result stops the loop and returns the bytes sent
            // so far, while a zero result is skipped and the loop moves on to the next byte.
            if (this.sendOneByOne) {
                int reallySend = 0;
                for (int i = 0; i < b.length; i++) {
                    buff = new byte[]{0x00};
                    buff[0] = b[i];
                    int result = connection.bulkTransfer(this.outEndpoint, buff, 1, this.timeout);
                    if (result > 0) {
                        reallySend += result;
                    }
                    if (result < 0) {
                        return reallySend;
                    }

                }
                return reallySend;
            } else {
                // Sends the data in chunks of at most 0x4000 (16384) bytes; for 40000 bytes the
                // chunks are 16384, 16384 and 7232.
                int reallySend = 0;
                int changeLen = 0;
                int packetSize = 0x4000;
                byte[] changeBuf = new byte[packetSize];

                int remainLength = b.length;
                int lastPacket = 0;
                while (remainLength > 0) {
                    if (remainLength > packetSize) {
                        lastPacket = packetSize;
                    } else {
                        lastPacket = remainLength;
                    }
                    // Copying from offset reallySend means a short transfer is resumed from the
                    // first unsent byte, because remainLength always equals b.length minus
                    // reallySend.
                    System.arraycopy(b, reallySend, changeBuf, 0, lastPacket);
                    // A result of zero or less ends the write and returns the count accepted so
                    // far, so the caller detects a partial send by comparing with b.length.
                    changeLen = connection.bulkTransfer(this.outEndpoint, changeBuf, lastPacket, this.timeout);
                    if (changeLen > 0) {
                        reallySend += changeLen;
                        remainLength -= changeLen;
                    } else {
                        return reallySend;
                    }
                }
                return reallySend;
            }
        }
    }

    @Override
    public int read(byte[] buffer, int length, int timeout) {
        int hasRead = 0;
        if (buffer.length < length) {
            Log.e(logTag, String.format("the Read buffer is Out of Bound[%d < %d]", buffer.length, length));
            length = buffer.length;
        }
        if (this.device == null) {
            return 0;
        }

        if (this.usbInterface == null) {
            Log.e(logTag, "Read,intf is null");
            return -1;
        }

        if (this.inEndpoint == null) {
            Log.e(logTag, "Read,endpoint is null");
            return -1;
        }

        if (this.connection == null) {
            Log.e(logTag, "connection is null");
            return -1;
        } else {
            long startTime = System.currentTimeMillis();
            long timecount = System.currentTimeMillis();
            // A temporary buffer receives each transfer before it is copied to its offset in the
            // caller's buffer; each request asks only for length - hasRead bytes, so the copy
            // never overruns.
            byte[] buff = new byte[length];
            // keep reading past the timeout as long as data keeps arriving
            boolean receivedPacket = false;
            while (hasRead < length) {
                // The deadline is skipped whenever the previous pass received data, so a steady
                // stream keeps the read going past timeout. For example, with timeout 1000, data
                // still arriving at 1100 ms allows another pass; the first empty pass after that
                // ends the loop.
                if (timecount - startTime <= timeout || receivedPacket == true) {
                    receivedPacket = false;
                } else {
                    break;
                }

                int readData = 0;
                readData = connection.bulkTransfer(inEndpoint, buff, length - hasRead, 50);
                if (readData > 0) {
                    receivedPacket = true;
                    for (int i = 0; i < readData; i++) {
                        buffer[hasRead + i] = buff[i];
                    }
                    hasRead += readData;
                }
                timecount = System.currentTimeMillis();

                try {
                    // The 20 ms pause runs after every pass, including ones that got data. An
                    // interrupt restores the thread's flag and returns what has been read so far.
                    Thread.currentThread().sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return hasRead;
    }

    @Override
    public void close() {
        if (this.connection != null) {
            this.connection.close();
            this.device = null;
        }
    }

    @Override
    public void configure(int type, String param) {
        switch (type) {
            case 0:
                this.sendOneByOne = Boolean.valueOf(param);
                Log.i(logTag, String.format("SendOneByone:%s", param));
                break;
            case 1:
                this.autoAddZero = Boolean.valueOf(param);
                Log.i(logTag, String.format("AutoAddZeroToUSB:%s", param));
                break;
            case 2:
                this.saveToFile = Boolean.valueOf(param);
                Log.i(logTag, String.format("SaveToFile:%s", param));
                break;
            default:
                break;
        }
    }

    /**
     * Enumerates the supported USB devices. With index -1 all of them are listed and counted,
     * otherwise the device at the given position is selected.
     */
    public final int scanDevices(int index) {
        // Returns -5 without a context and -1 if the USB service cannot be fetched. With index -1
        // it returns the number of matches; otherwise it returns index after selecting that match,
        // or the match count when there are too few.
        int runTme = 0;
        if (this.context == null) {
            return -5;
        }
        try {
            usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        } catch (Exception e) {
            Log.v(logTag, e.getMessage());
            return -1;
        }
        // Selecting a device drops any earlier selection first, closing its connection, so a
        // failed search leaves device null.
        if (index >= 0 && this.device != null) {
            if (this.connection != null) {
                this.connection.close();
            }
            this.device = null;
        }

        deviceNames.clear();
        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            Log.v(logTag, "Device:VID=" + device.getVendorId() + ",PID=" + device.getProductId() + "," + device.getDeviceId() + "," + device.getDeviceName() + "," + device.getDeviceClass() + "," + device.getDeviceSubclass() + "," + device.getDeviceProtocol());

            // Devices in each group below set both write flags before selection is checked.
            // Selection mode returns at the chosen device, so the flags fit that device; list mode
            // leaves the flags of the last match.
            if (this.productId == 0 && this.vendorId == 0) {
                // known devices, each with its own write settings; others are skipped
                if ((device.getVendorId() == 0x1CBE && device.getProductId() == 0x0003 && device.getDeviceClass() == 0xFF && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x525 && device.getProductId() == 0xA702 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x583 && device.getProductId() == 0x5740 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x483 && device.getProductId() == 0x5740 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                ) {
                    this.autoAddZero = false;
                    this.sendOneByOne = false;
                } else if ((device.getVendorId() == 0x583 && device.getProductId() == 0x5740 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x10C4 && device.getProductId() == 0x0000 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)) {
                    // these devices expect a zero byte before each write
                    this.autoAddZero = true;
                    this.sendOneByOne = false;
                } else if ((device.getVendorId() == 0x471 && device.getProductId() == 0x55 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x28E9 && device.getProductId() == 0x5812 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x1FC9 && device.getProductId() == 0x2055)
                        || (device.getVendorId() == 0x2776 && device.getProductId() == 0x0265)
                ) {
                    this.autoAddZero = false;
                    this.sendOneByOne = false;
                } else if (device.getVendorId() == 0x8866 && device.getProductId() == 0x100) {
                    // this device has to be written one byte per transfer
                    this.autoAddZero = false;
                    this.sendOneByOne = true;
                } else if ((device.getVendorId() == 0x1FC9 && device.getProductId() == 0x0105)
                        || (device.getVendorId() == 0x0400 && device.getProductId() == 0xC35A)
                        || (device.getVendorId() == 0x0519 && device.getProductId() == 0x2013 && device.getDeviceClass() == 0x02 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x0FE6 && device.getProductId() == 0x811E && device.getDeviceClass() == 0xef && device.getDeviceSubclass() == 0x02 && device.getDeviceProtocol() == 0x01)
                        || (device.getVendorId() == 0x0483 && device.getProductId() == 0x7540 && device.getDeviceClass() == 0xef && device.getDeviceSubclass() == 0x02 && device.getDeviceProtocol() == 0x01)
                        || (device.getVendorId() == 0x0FE6 && device.getProductId() == 0x811E && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x6868 && device.getProductId() == 0x0200 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x0FE6 && device.getProductId() == 0x811E && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x6868 && device.getProductId() == 0x0300 && device.getDeviceClass() == 0x00 && device.getDeviceSubclass() == 0 && device.getDeviceProtocol() == 0)
                        || (device.getVendorId() == 0x28E9 && device.getProductId() == 0x0621)
                        || (device.getVendorId() == 0x0483 && device.getProductId() == 0x7540)
                        || (device.getVendorId() == 0x0483 && device.getProductId() == 0x070B)
                        || (device.getVendorId() == 0x0483 && device.getProductId() == 0x5743)
                        || (device.getVendorId() == 0x1FC9 && device.getProductId() == 0x2016)) {
                    this.autoAddZero = false;
                    this.sendOneByOne = false;
                } else {
                    continue;
                }
            } else if (device.getVendorId() == this.vendorId && device.getProductId() == this.productId) {
                this.autoAddZero = false;
            } else {
                continue;
            }
            if (index == runTme) {
                this.device = device;
                if (!usbManager.hasPermission(this.device)) {
                    usbManager.requestPermission(this.device, mPermissionIntent);
                    Log.v(logTag, "requestPermission");
                }
                return runTme;
            } else if (index == -1) {
                if (!usbManager.hasPermission(device)) {
                    usbManager.requestPermission(device, mPermissionIntent);
                }
                deviceNames.add(String.format("%x-%x", device.getProductId(), device.getVendorId()));
            }
            // Only devices that pass the filter advance the position, keeping it consistent with
            // deviceIndex and with the order of deviceNames.
            runTme++;
        }
        return runTme;
    }

    /**
     * A worker thread polls hasPermission every 10 ms while this thread waits at most 11000 ms for
     * it. cancel(true) interrupts the poll after a timeout so the worker ends, and the result is
     * true only when permission arrived in time. The device must already be selected, as open
     * ensures.
     */
    public boolean waitForPermission() {
        ExecutorService executor = Executors.newFixedThreadPool(2);
        Future<Integer> future = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws InterruptedException {
                while (!getUsbManager(UsbTransport.this).hasPermission(getDevice(UsbTransport.this))) {
                    Thread.sleep(10);
                }
                return 1;
            }
        });

        int result = 0;
        try {
            result = future.get(11000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            result = 0;
        }
        future.cancel(true);
        executor.shutdown();
        return result == 1;
    }
}
