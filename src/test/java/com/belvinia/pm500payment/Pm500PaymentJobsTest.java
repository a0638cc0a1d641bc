package com.belvinia.pm500payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.payments.EngineRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.BooleanSupplier;

/** PM500 / PM550: the register's jobs through Pm500PaymentService and the retailer SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Pm500PaymentJobsTest {
    private final EngineRecorder engine = new EngineRecorder();
    private Pm500PaymentService service;

    @Before
    public void logIn() throws Exception {
        ShadowBuild.setModel("PM500");
        DeviceSetUp.builtIn(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = Robolectric.buildService(Pm500PaymentService.class).create().get();
        service.setListener(engine);
        service.setInternetIsConnected(true);
        service.setTerminal(new Pm500Payment(service, "en"), activity);
        waitFor(() -> service.isPaymentAppLoggedIn());
    }

    @After
    public void closeSdk() {
        service.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String outcome() throws InterruptedException {
        waitFor(() -> engine.events.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:")));
        // the engine's next request comes once the service is ready again
        waitFor(() -> service.isPaymentAppLoggedIn());
        return engine.outcome();
    }

    @Test
    public void purchaseIsApproved() throws Exception {
        service.payment(12.50);
        assertEquals("success:1", outcome());
    }

    @Test
    public void aPurchaseAskedWhileOneRunsIsRefusedAndTheRunningOneIsAnswered() throws Exception {
        service.payment(12.50);
        service.payment(7.00);
        waitFor(() -> engine.events.contains("success:1") && engine.events.contains("failed:Terminal busy"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        service.payment(600.00);
        assertEquals("failed:Transaction declined", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        service.refund(3.00);
        assertEquals("success:1", outcome());
    }

    @Test
    public void reversalReversesTheLastPaymentOnlyOnce() throws Exception {
        service.payment(5.00);
        outcome();
        service.onRetailTrnFinished(); // the receipt was fiscalised, as the register reports
        engine.events.clear();
        service.reversal(5.00);
        assertEquals("success:2", outcome()); // the reversal's own POI transaction id
        engine.events.clear();
        service.reversal(5.00);
        assertEquals("failed:Transaction failed", outcome());
    }

    @Test
    public void cancelReversesASaleNotYetFiscalised() throws Exception {
        service.payment(5.00);
        outcome();
        engine.events.clear();
        service.administration(49);
        waitFor(() -> engine.events.contains("failed:Transaction cancelled"));
        // the sale that never reached the fiscal receipt is reversed
        waitFor(() -> engine.events.contains("success:2"));
    }

    @Test
    public void aDayCloseLeavesASaleNotYetFiscalisedToBeReversed() throws Exception {
        service.payment(5.00);
        outcome();
        service.administration(48);
        assertEquals("success:null", outcome());
        engine.events.clear();
        service.administration(49);
        waitFor(() -> engine.events.contains("failed:Transaction cancelled"));
        waitFor(() -> engine.events.stream().anyMatch(e -> e.startsWith("success:")));
    }

    @Test
    public void aReversalRefusedWithoutInternetLetsTheNextOneRun() throws Exception {
        service.setInternetIsConnected(false);
        service.reversal(5.00);
        waitFor(() -> engine.events.stream().anyMatch(e -> e.startsWith("failed:")));
        service.setInternetIsConnected(true);
        service.payment(5.00);
        outcome();
        service.onRetailTrnFinished();
        engine.events.clear();
        service.reversal(5.00);
        assertEquals("success:2", outcome());
    }

    @Test
    public void dayCloseReconciles() throws Exception {
        service.administration(48);
        assertEquals("success:null", outcome());
    }
}
