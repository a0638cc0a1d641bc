package com.belvinia.ecroandroid.Services;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The per-model client and service lists that ServiceManager starts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientListTest {

    private static final String COMMON = "OperatorDisplayClient,ServiceMonitorClient,CloudClient,PTMSClient,"
            + "SystemMonitorServiceClient,BackupClient,BizLogicMonitorServiceClient,FtpServerServiceClient,KeyboardClient";
    private final String model = Build.MODEL;
    private final String device = Build.DEVICE;

    @After public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", device);
    }

    private String clientsFor(String model, String device) {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", device);
        // ServiceManager hands the list its activity (payment clients keep it).
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> names = new ArrayList<>();
        for (InterfaceServiceClient c : ServiceClientList.getList(activity)) {
            names.add(c.getClass().getSimpleName());
        }
        return String.join(",", names);
    }

    @Test public void eachModelGetsItsPrinterAndPaymentClients() {
        assertEquals("PrinterServicePM500Client,NfcScannerPM500Client,Pm500Client,USBSerialServiceClient," + COMMON,
                clientsFor("PM500", "x"));
        assertEquals("PsdkServiceClient,PrinterServiceT650PClient,T650PClient," + COMMON, clientsFor("T650P", "x"));
        // CHD6800 is told by Build.DEVICE.
        assertEquals("PrinterServiceClient,USBSerialServiceClient," + COMMON, clientsFor("any", "CHDROID"));
        assertEquals("PrinterServiceChd7AClient,TapXphoneClient,USBSerialServiceClient," + COMMON, clientsFor("CHD-7A", "x"));
        assertEquals("PrinterServiceSunMi_P3Client,MilaviaClient,USBSerialServiceClient," + COMMON, clientsFor("P3_MIX_STD", "x"));
        assertEquals("PrinterServiceA920PClient,PaxA920ProServiceClient," + COMMON, clientsFor("A920Pro", "x"));
        // A model without a branch gets only the common clients.
        assertEquals(COMMON, clientsFor("generic", "x"));
    }

    @Test public void serviceListStartsTheDisplayOnlyOnChd7a() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "CHD-7A");
        assertEquals(1, ServiceList.getList().size());
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "PM500");
        assertEquals(0, ServiceList.getList().size());
    }
}
