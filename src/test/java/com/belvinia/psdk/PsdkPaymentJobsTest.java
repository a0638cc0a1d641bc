package com.belvinia.psdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;
import com.belvinia.payments.EngineRecorder;
import com.belvinia.verifonepayment.ShadowSolralioClient;
import com.belvinia.verifonepayment.SolralioStart;
import com.solralio.payment_sdk.TransactionManagerState;
import com.solralio.standin.PaymentAppStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** T650P / novo, and the P630 terminal on other models: the register's jobs through PsdkService and the payment SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PsdkPaymentJobsTest {
    private final EngineRecorder engine = new EngineRecorder();
    private PsdkTerminalService service;
    private PaymentAppStandIn p630;

    @Before
    public void connectPaymentApp() throws Exception {
        AppInfo.Init(RuntimeEnvironment.getApplication());
    }

    /** On T650P, the device's own payment app behind PsdkService and PsdkTerminalService. */
    private void startOnT650P() throws Exception {
        ShadowBuild.setModel("T650P");
        DeviceSetUp.builtIn(RuntimeEnvironment.getApplication());
        Robolectric.buildService(PsdkService.class).create();
        service = Robolectric.buildService(PsdkTerminalService.class).create().get();
        service.setListener(engine);
        service.setTerminal(new PsdkTerminal(service));
        waitFor(() -> engine.events.contains("connected"));
        // the engine's first request comes once the payment app's login has been taken in
        waitFor(() -> PsdkService.getInstance().mState == TransactionManagerState.LOGGED_IN);
    }

    @After
    public void closePaymentApp() throws Exception {
        PsdkService.getInstance().Close();
        (p630 != null ? p630 : DeviceSetUp.psdkPaymentApp()).close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String outcome() throws InterruptedException {
        waitFor(() -> engine.events.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:")));
        return engine.outcome();
    }

    @Test
    public void twoPurchasesAndAZeroAmountInTurn() throws Exception {
        startOnT650P();
        service.payment(4.00);
        assertEquals("success:1", outcome());
        engine.events.clear();
        service.payment(0.00);
        assertTrue(outcome().startsWith("failed:"));
        engine.events.clear();
        service.payment(2.22);
        assertTrue(outcome().startsWith("success:"));
    }

    /** The P630 terminal set up in the PER screen on another model, started as the program starts it: the payment app stand-in answers for it. */
    @Test
    @Config(application = MiniPosApplication.class, shadows = ShadowSolralioClient.class)
    public void p630PurchasesAndAZeroAmountOnAnotherModel() throws Exception {
        ShadowSolralioClient.events.clear();
        ShadowBuild.setModel("DX8000");
        // the P630 terminal at the setting's address, on the port where the payment SDK looks for it
        p630 = new PaymentAppStandIn(ReflectionHelpers.<Integer>getStaticField(Class.forName("com.solralio.payment_sdk.PsdkCore"), "DEFAULT_PORT"));
        SolralioClient client = SolralioStart.fromPerSetting("127.0.0.1", 0, "SOLRALIO_P630");
        waitFor(SolralioStart::ready);
        client.purchase(4.00);
        assertEquals("success:1", SolralioStart.outcome());
        client.purchase(0.00);
        assertEquals("failed", SolralioStart.outcome());
        client.purchase(2.22);
        assertTrue(SolralioStart.outcome().startsWith("success:"));
    }

    /** The register's jobs in turn on one connection to the payment app, as on the device. */
    @Test
    public void purchaseDeclineRefundReversalAndDayClose() throws Exception {
        startOnT650P();
        // a purchase is authorized and its receipt printed
        service.payment(12.50);
        assertEquals("success:1", outcome());
        assertTrue(engine.printed.stream().anyMatch(p -> p.contains("AUTHORIZED")));
        // a purchase over the card limit is declined
        engine.events.clear();
        service.payment(600.00);
        assertTrue(outcome().startsWith("failed:"));
        // a refund is approved
        engine.events.clear();
        service.refund(3.50);
        assertTrue(outcome().startsWith("success:"));
        // a reversal voids the last payment
        engine.events.clear();
        service.payment(5.00);
        outcome();
        engine.events.clear();
        service.reversal(5.00);
        assertTrue(outcome().startsWith("success:"));
        // the day close reconciles and prints the totals
        engine.events.clear();
        engine.printed.clear();
        service.administration(48);
        assertEquals("success:", outcome());
        assertTrue(engine.printed.get(0).contains("COUNT"));
    }
}
