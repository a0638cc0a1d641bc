package com.belvinia.flatpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.brivaro.PositiveAppStandIn;

/** FlatPay through the on-device payment app (PosIntegrate): the register's jobs on FlatPayService. */
@RunWith(RobolectricTestRunner.class)
public class FlatPayJobsTest {
    private final List<String> engine = new CopyOnWriteArrayList<>();
    private FlatPayService service;

    @Before
    public void connectPaymentApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new PositiveAppStandIn(), new IntentFilter(PositiveAppStandIn.REQUEST), Context.RECEIVER_EXPORTED);
        service = Robolectric.buildService(FlatPayService.class).create().get();
        service.setListener(new FlatPayService.Listener() {
            @Override public void onBusy() { }
            @Override public void onOperationCompleted(boolean success, String receiptText) { engine.add((success ? "success:" : "failed:") + receiptText); }
            @Override public void onDisplayText(String message) { engine.add("display:" + message); }
            @Override public void onPrintText(String text) { engine.add("print:" + text); }
        });
        service.onFlatPayDeviceChanged("DeviceTerminal_FlatPay", new FlatPay(service, "da"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String outcome() throws InterruptedException {
        BooleanSupplier done = () -> engine.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:"));
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        return engine.stream().filter(e -> e.startsWith("success:") || e.startsWith("failed:")).findFirst().get();
    }

    @Test
    public void purchaseIsApprovedAndBothReceiptsPrinted() throws Exception {
        service.payment(12.50);
        assertEquals("success:000000000001", outcome());
        List<String> printed = engine.stream().filter(e -> e.startsWith("print:")).collect(java.util.stream.Collectors.toList());
        assertEquals(2, printed.size());
        assertTrue(printed.get(0), printed.get(0).matches("(?s).*AMOUNT DKK 12[.,]50\n.*") && printed.get(0).contains("MERCHANT COPY"));
        assertTrue(printed.get(1), printed.get(1).contains("CARDHOLDER COPY") && printed.get(1).endsWith("\f\n"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        service.payment(600.00);
        assertEquals("failed:", outcome());
        assertTrue(engine.contains("display:Transaction failed"));
    }

    @Test
    public void refundIsApproved() throws Exception {
        service.refund(3.00);
        assertEquals("success:000000000001", outcome());
    }

    @Test
    public void zReportPrintsTheTotals() throws Exception {
        service.payment(5.00);
        outcome();
        engine.clear();
        service.administration('3');
        assertEquals("success:", outcome());
        assertTrue(engine.toString(), engine.stream().anyMatch(e -> e.matches("(?s)print:SALES: 1\nSALES AMOUNT: 5[.,]00\n.*TOTAL: 1\n.*")));
    }
}
