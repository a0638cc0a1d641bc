package eu.quamera.baxi.io.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Terminal detection from the asset list "ingenico_terminals.txt" (header, then "productId vendorId"). */
@RunWith(RobolectricTestRunner.class)
public class USBDeviceShelfTest {
    private static Context withTerminalList(String list) throws Exception {
        File apk = File.createTempFile("terminals", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/ingenico_terminals.txt"));
            zip.write(list.getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
        }
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(ApplicationProvider.getApplicationContext()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static UsbDevice device(int vendorId, int productId) {
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "", "", "1.0",
                new UsbConfiguration[0], "", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
    }

    @Test
    public void aDeviceNotListedLeavesTheFoundTerminalsIds() throws Exception {
        Context context = withTerminalList("productId vendorId\n100 1000\n200 2000\n");
        assertTrue(USBDeviceShelf.isIngenicoDevice(device(1000, 100), context));
        assertFalse(USBDeviceShelf.isIngenicoDevice(device(3000, 300), context));
        assertEquals(1000, USBDeviceShelf.getVendorId("Ingenico"));
        assertEquals(100, USBDeviceShelf.getProductId("Ingenico"));
    }
}
