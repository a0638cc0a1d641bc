package com.belvinia.androidlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.androidlib.services.ethernetdevice.EthernetDevice;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.androidlib.services.usbdevice.USBdevice;
import com.belvinia.androidlib.services.usbdevice.USBdeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Ethernet and USB monitors report a change of connection. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitoringTest {

    private final Context app = ApplicationProvider.getApplicationContext();

    private void connectivity(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ethernetMonitorReportsNetworkUpAndDown() {
        EthernetTerminalDeviceService service = Robolectric.buildService(EthernetTerminalDeviceService.class).create().get();
        List<Integer> statuses = new ArrayList<>();
        service.addListener(statuses::add);

        connectivity(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivity(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivity(null);

        assertEquals(List.of(EthernetDevice.ETHERNET_DEVICE_CLOSED, EthernetDevice.ETHERNET_DEVICE_READY, EthernetDevice.ETHERNET_DEVICE_CLOSED), statuses);
    }

    @Test
    public void ethernetMonitorReportsClosedToALaterListenerOnceTheNetworkIsGone() {
        EthernetTerminalDeviceService service = Robolectric.buildService(EthernetTerminalDeviceService.class).create().get();
        connectivity(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivity(null);
        List<Integer> statuses = new ArrayList<>();
        service.addListener(statuses::add);

        assertEquals(List.of(EthernetDevice.ETHERNET_DEVICE_CLOSED), statuses);
    }

    @Test
    public void usbMonitorOpensAnAttachedDeviceAndClosesItOnDetach() {
        List<String> events = new ArrayList<>();
        USBdevice reader = new USBdevice() {
            private boolean opened;
            @Override public String getDeviceName() { return "reader"; }
            @Override public boolean isSupported(UsbDevice d) { return d.getVendorId() == 0x1234; }
            @Override public void open(UsbDevice d) { opened = true; events.add("open " + d.getDeviceName()); }
            @Override public void close() { opened = false; events.add("close"); }
            @Override public boolean isOpened() { return opened; }
            @Override public boolean isEqual(UsbDevice d) { return isSupported(d); }
        };
        USBdeviceService service = Robolectric.buildService(USBdeviceService.class).create().get();
        service.addDevice(reader);   // nothing attached yet

        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mVendorId", 0x1234);
        UsbManager manager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("open /dev/bus/usb/001/002", "close"), events);
    }
}
