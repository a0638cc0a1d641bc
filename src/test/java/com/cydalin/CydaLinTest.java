package com.cydalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.beldefen.beldefen;
import com.belvinia.ecroandroid.DeviceSetUp;
import com.fenmebex.DeviceConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import my.devicesdk.lib.BluetoothTransport;

import standin.chd7a.ShadowChd7aUsbPrinter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;

/**
 * The CHD-7A printer facade: data and status queries reach an ESC/POS printer (here one on
 * 127.0.0.1 that answers DLE EOT) and its answers come back as status codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CydaLinTest {
    private ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile int offlineStatus;   // DLE EOT 2 answer: bit 2 = cover (head) open
    private volatile int paperStatus;     // DLE EOT 4 answer: bits 5-6 = paper end

    @Before
    public void startPrinter() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread printer = new Thread(() -> {
            try (Socket s = server.accept(); InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
                int b;
                int[] last = new int[3];
                while ((b = in.read()) >= 0) {
                    synchronized (received) {
                        received.write(b);
                    }
                    last[0] = last[1];
                    last[1] = last[2];
                    last[2] = b;
                    if (last[0] == 0x10 && last[1] == 0x04) {
                        out.write(last[2] == 2 ? offlineStatus : paperStatus);
                        out.flush();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        printer.setDaemon(true);
        printer.start();
    }

    @After
    public void stopPrinter() throws Exception {
        server.close();
    }

    private CydaLin connect() {
        CydaLin printer = new CydaLin();
        printer.EnableBLE(false);
        assertEquals(0, printer.Prn_Connect("127.0.0.1:" + server.getLocalPort(), ApplicationProvider.getApplicationContext()));
        return printer;
    }

    private byte[] receivedAfter(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            synchronized (received) {
                if (received.size() >= count) {
                    return received.toByteArray();
                }
            }
            Thread.sleep(10);
        }
        return received.toByteArray();
    }

    @Test
    public void textGoesOutInTheCharacterSetAndStatusComesBack() throws Exception {
        CydaLin printer = connect();
        printer.SetCharacterSet("windows-1257");
        assertEquals(0, printer.Prn_PrinterInit());
        assertEquals(0, printer.Prn_PrintEscText("\u0100\n"));
        assertArrayEquals(new byte[]{0x1B, 0x40, (byte) 0xC2, 0x0A}, receivedAfter(4));
        assertEquals(0, printer.Prn_Status());
        paperStatus = 0x60;
        assertEquals(-2, printer.Prn_Status());
        offlineStatus = 0x04;
        assertEquals(-1, printer.Prn_Status());
        assertEquals(0, printer.Prn_Disconnect());
    }

    /** The CHD-7A prints over "USB0", its built-in USB printer. */
    @Test
    public void usb0ReachesTheBuiltInPrinter() throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        ShadowBuild.setModel("CHD-7A");
        DeviceSetUp.builtIn(context);
        CydaLin printer = new CydaLin();
        assertEquals(0, printer.Prn_Connect("USB0", context));
        printer.SetCharacterSet("windows-1257");
        assertEquals(0, printer.Prn_PrintString("OK"));
        assertArrayEquals(new byte[]{'O', 'K'}, ShadowChd7aUsbPrinter.getReceived());
        assertEquals(0, printer.Prn_Status());
        ShadowChd7aUsbPrinter.setPaper(false);
        assertEquals(-2, printer.Prn_Status());
    }

    /** A bitmap whose width is no multiple of 8 keeps its dark pixels in the row's last byte. */
    @Test
    public void aNarrowBitmapPrintsItsDarkColumns() throws Exception {
        CydaLin printer = connect();
        Bitmap bitmap = Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        assertEquals(0, printer.Prn_PrintBitmap(bitmap, 0));
        // ESC * 0, 32 columns (the width rounded up to 32): four dark, the rest blank
        byte[] expected = new byte[5 + 32];
        expected[0] = 0x1B;
        expected[1] = 0x2A;
        expected[3] = 32;
        for (int i = 5; i < 9; i++) {
            expected[i] = (byte) 0xFF;
        }
        assertArrayEquals(expected, receivedAfter(expected.length));
    }

    @Test
    public void lengthZeroSendsAllAndShorterLengthsTrim() throws Exception {
        CydaLin printer = connect();
        assertEquals(0, printer.Prn_SendData(new byte[]{1, 2, 3}, 2));
        assertEquals(0, printer.Prn_SendData(new byte[]{4, 5}, 0));
        assertArrayEquals(new byte[]{1, 2, 4, 5}, receivedAfter(4));
    }

    @Test
    public void withoutConnectionCallsFailAndAFailedConnectKeepsNoPort() throws Exception {
        CydaLin printer = new CydaLin();
        assertEquals(DeviceConst.ErrorCode.PORTERROR, printer.Prn_SendData(new byte[]{1}));
        assertEquals(-4, printer.Prn_Status());
        // Port 1 has no listener on this machine.
        assertEquals(-1, printer.Prn_Connect("127.0.0.1:1", null));
        assertEquals(DeviceConst.ErrorCode.PORTERROR, printer.Prn_ReadData(new byte[1], 1, 10));
    }

    /** A short BLE write that waits out a brief busy report from the device still counts as sent. */
    @Test
    public void aShortBleWriteWaitsOutABriefBusyReport() throws Exception {
        CydaLin printer = new CydaLin();
        BluetoothGatt gatt = connectBle(printer);
        BluetoothGattCharacteristic busyFlag = new BluetoothGattCharacteristic(uuid("ff03"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        busyFlag.setValue(new byte[]{0x13});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, busyFlag);
        Thread ready = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            busyFlag.setValue(new byte[]{0x00});
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, busyFlag);
        });
        ready.start();
        assertEquals(0, printer.Prn_SendData(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, shadowOf(gatt).getLatestWrittenBytes());
        ready.join();
        printer.Prn_Disconnect();
    }

    /** A packet the Bluetooth stack turns away while it still handles the last one is offered again. */
    @Test
    public void aBlePacketTheStackTurnsAwayIsSentAgain() throws Exception {
        CydaLin printer = new CydaLin();
        BluetoothGatt gatt = connectBle(printer);
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        Thread free = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        });
        free.start();
        assertEquals(0, printer.Prn_SendData(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, shadowOf(gatt).getLatestWrittenBytes());
        free.join();
        printer.Prn_Disconnect();
    }

    /** A parameter answer that fills the 512-byte read buffer in one read is taken without overrunning it. */
    @Test
    public void aFullParameterChunkFromTheScaleIsRead() throws Exception {
        try (ServerSocket scale = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket s = scale.accept()) {
                    s.getOutputStream().write(new byte[512]);
                    s.getInputStream().read();
                } catch (Exception ignored) {
                }
            });
            answer.start();
            beldefen sdk = new beldefen();
            assertEquals(0, sdk.printer.Prn_Connect("127.0.0.1:" + scale.getLocalPort(), null));
            assertEquals(14, sdk.EB_GetParameter().length);
            sdk.printer.Prn_Disconnect();
        }
    }

    /** Closing one of two Bluetooth printer links leaves the other's socket connected. */
    @Test
    public void closingOneBluetoothLinkKeepsTheOtherConnected() {
        Application context = ApplicationProvider.getApplicationContext();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothTransport first = new BluetoothTransport(context, "00:11:22:33:44:55");
        BluetoothTransport second = new BluetoothTransport(context, "00:11:22:33:44:66");
        assertEquals(0, first.open());
        assertEquals(0, second.open());
        first.close();
        assertTrue(second.socket.isConnected());
    }

    /** Connects the printer over BLE to a device whose service FF12 takes writes on FF01. */
    private static BluetoothGatt connectBle(CydaLin printer) {
        Application context = ApplicationProvider.getApplicationContext();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothGattService service = new BluetoothGattService(uuid("ff12"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("ff01"),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        printer.EnableBLE(true);
        assertEquals(0, printer.Prn_Connect("00:11:22:33:44:55", context));
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
