package com.belvinia.verifonepayment;

import static com.belvinia.verifonepayment.SolralioStart.outcome;
import static com.belvinia.verifonepayment.SolralioStart.printed;
import static com.belvinia.verifonepayment.SolralioStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import no.ralvebex.paypoint.IPayPoint;

import standin.paypoint.PayPointTerminalStandIn;

/** The terminal set up in the PER screen with protocol SOLRALIO_PIM: the engine's jobs through PayPointService, the PayPoint library and the LAN terminal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSolralioClient.class)
public class SolralioPimJobsTest {
    private SolralioClient client;
    private PayPointTerminalStandIn terminal;

    @Before
    public void startFromThePerSetting() throws Exception {
        ShadowSolralioClient.events.clear();
        terminal = new PayPointTerminalStandIn();
        // PIM takes the terminal's port with its address
        client = SolralioStart.fromPerSetting("127.0.0.1:" + terminal.getPort(), 0, "SOLRALIO_PIM");
        // ready, and the terminal's first session (the version check) back in local mode
        waitFor(() -> SolralioStart.ready() && !terminalSession().isInBankMode());
    }

    private static IPayPoint terminalSession() {
        Object protocol = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(SolralioStart.service, "mPayPoint"), "mComm"), "connectionProtocol");
        return ReflectionHelpers.getField(protocol, "pim");
    }

    @After
    public void stop() throws Exception {
        client.stop();
        terminal.close();
    }

    @Test
    public void purchaseIsApprovedWithItsCardAndPrinted() throws Exception {
        client.purchase(12.50);
        assertEquals("success:3 CARD CHIP 34", outcome());
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        client.purchase(600.00);
        assertEquals("failed", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-3.00);
        assertEquals("success:3 CARD CHIP 32", outcome());
    }

    @Test
    public void reversalVoidsTheLastPurchaseOnlyOnce() throws Exception {
        client.purchase(5.00);
        outcome();
        client.reversal(-5.00);
        assertEquals("success:3 CARD CHIP 32", outcome());
        client.reversal(-5.00);
        assertEquals("failed", outcome());
    }

    @Test
    public void dayCloseReconcilesAndUnknownCodesAreRefused() throws Exception {
        client.purchase(5.00);
        outcome();
        client.administration('0');
        waitFor(() -> printed("RECONCILIATION\nCOUNT 1\nTOTAL 500"));
        assertEquals("success:", outcome());
        // the register's code '4' has no terminal code and goes out as 0
        client.administration('4');
        assertEquals("failed", outcome());
    }

    @Test
    public void aNetworkDropAndReturnLeaveNoTimerOfTheClosedSession() throws Exception {
        long timers = timerThreads();
        IPayPoint first = terminalSession();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo up = network.getActiveNetworkInfo();
        // the client closes its terminal session when the network drops and opens a new one when it returns
        shadowOf(network).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SolralioStart.idle();
        shadowOf(network).setActiveNetworkInfo(up);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SolralioStart.idle();
        waitFor(() -> terminalSession() != first && SolralioStart.ready() && !terminalSession().isInBankMode());
        waitFor(() -> timerThreads() <= timers);
        // the closed session is still held here, so its timer ended with its close, not when it was collected
        assertNotSame(first, terminalSession());
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("java.util.TimerThread")).count();
    }
}
