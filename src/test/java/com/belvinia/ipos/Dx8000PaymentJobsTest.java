package com.belvinia.ipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ipos.cardpayment.Dx8000Terminal;
import com.belvinia.ipos.cardpayment.Dx8000TerminalService;
import com.belvinia.ipos.cardpayment.TransactionProcessActivity;
import com.belvinia.payments.EngineRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.BooleanSupplier;

/** DX8000: the register's jobs through Dx8000TerminalService, TransactionProcessActivity and the IPosService AIDL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Dx8000PaymentJobsTest {
    private final EngineRecorder engine = new EngineRecorder();
    private Application app;
    private Dx8000TerminalService service;

    @Before
    public void bindPaymentApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("DX8000");
        DeviceSetUp.builtIn(app);
        Robolectric.buildService(IPosServiceStarter.class).create();
        waitFor(IPosServiceStarter::isServiceUsable);
        service = Robolectric.buildService(Dx8000TerminalService.class).create().get();
        service.setListener(engine);
        service.setTerminal(new Dx8000Terminal(service));
        waitFor(() -> engine.events.contains("connected"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the screen the protocol asked for, as the system would, and waits for the outcome. */
    private String runScreen() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(TransactionProcessActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(TransactionProcessActivity.class, screen).setup();
        waitFor(() -> engine.events.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:")));
        return engine.outcome();
    }

    @Test
    public void purchaseIsApprovedAndBothReceiptsPrinted() throws Exception {
        service.payment(12.50);
        assertEquals("success:1", runScreen());
        assertEquals(2, engine.printed.size());
        assertTrue(engine.printed.get(0).contains("AMOUNT 1250"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        service.payment(600.00);
        assertEquals("failed:Declined by issuer", runScreen());
    }

    @Test
    public void cancelWithNothingRunningIsRefusedAndPaymentsStillGoThrough() throws Exception {
        service.administration('1');
        waitFor(() -> engine.events.contains("failed:No transaction to cancel"));
        engine.events.clear();
        service.payment(4.00);
        assertEquals("success:1", runScreen());
        engine.events.clear();
        service.administration('1');
        waitFor(() -> engine.events.contains("failed:No transaction in progress"));
        engine.events.clear();
        service.payment(2.22);
        assertEquals("success:2", runScreen());
    }

    @Test
    public void aPurchaseAskedWhileOneRunsIsRefusedAndTheFirstGoesThrough() throws Exception {
        service.payment(5.00);
        service.payment(3.00);
        runScreen();
        waitFor(() -> engine.events.contains("success:1") && engine.events.contains("failed:Transaction failed"));
    }

    @Test
    public void aDeclineAfterTheServiceStoppedStillReachesTheScreen() throws Exception {
        service.payment(600.00);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        service.stop();
        TransactionProcessActivity screen = Robolectric.buildActivity(TransactionProcessActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView detail = screen.findViewById(R.id.txn_result_detail_message);
        waitFor(() -> "Declined by issuer".contentEquals(detail.getText()));
    }

    @Test
    public void refundIsApproved() throws Exception {
        service.refund(3.00);
        assertEquals("success:1", runScreen());
    }

    @Test
    public void reversalVoidsTheLastPaymentOnlyOnce() throws Exception {
        service.payment(5.00);
        runScreen();
        engine.events.clear();
        service.reversal(5.00);
        assertEquals("success:2", runScreen());
        engine.events.clear();
        service.reversal(5.00);
        assertEquals("failed:Transaction not found", runScreen());
    }

    @Test
    public void reversalWithNoStoredPaymentFailsWithoutAScreen() throws Exception {
        app.getSharedPreferences(com.belvinia.ipos.cardpayment.ConnectionProtocol.POSEIDRON_LAST_TRANSACTION_ID, 0).edit().clear().commit();
        service.setTerminal(new Dx8000Terminal(service));
        waitFor(() -> engine.events.stream().filter("connected"::equals).count() == 2);
        service.reversal(5.00);
        waitFor(() -> engine.events.contains("failed:No transaction to reverse"));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void dayCloseSendsTotalsAndReportsAreRefused() throws Exception {
        service.payment(5.00);
        runScreen();
        engine.events.clear();
        engine.printed.clear();
        service.administration(48);
        waitFor(() -> engine.events.contains("success:"));
        assertTrue(engine.printed.get(0).contains("TRANSACTIONS 1"));
        engine.events.clear();
        service.administration(50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("failed:EFT Reports not supported", engine.outcome());
    }
}
