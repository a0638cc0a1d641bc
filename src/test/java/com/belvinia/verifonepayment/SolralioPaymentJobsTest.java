package com.belvinia.verifonepayment;

import static com.belvinia.verifonepayment.SolralioStart.answerAmount;
import static com.belvinia.verifonepayment.SolralioStart.outcome;
import static com.belvinia.verifonepayment.SolralioStart.printed;
import static com.belvinia.verifonepayment.SolralioStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;
import com.solralio.standin.EpasTerminalStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.Properties;

/** The terminal set up in the PER screen with protocol SOLRALIO_VIM: the engine's jobs through SolralioClient, PayPointService, VIM and the terminal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSolralioClient.class)
public class SolralioPaymentJobsTest {
    // One client and terminal for the class: VIM keeps listening on its port until the process ends.
    private static SolralioClient client;
    private static EpasTerminalStandIn terminal;

    @Before
    public void startFromThePerSetting() throws Exception {
        ShadowSolralioClient.events.clear();
        if (client != null) return;
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        client = SolralioStart.fromPerSetting("127.0.0.1", port, "SOLRALIO_VIM");
        // VIM listens; the terminal connects in and the ECR logs in
        terminal = SolralioStart.terminal(port);
        // the engine may ask as soon as the service reports the terminal ready
        waitFor(SolralioStart::ready);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (terminal != null) terminal.close();
    }

    @Test
    public void purchaseIsApprovedAndTheMerchantCopyPrinted() throws Exception {
        client.purchase(12.50);
        answerAmount(client, true);
        waitFor(() -> printed("MERCHANT COPY"));
        assertTrue(outcome().startsWith("success:ACQ"));
    }

    @Test
    public void twoPurchasesAndAZeroAmountInOneRun() throws Exception {
        client.purchase(2.22);
        answerAmount(client, true);
        waitFor(() -> printed("MERCHANT COPY\nPURCHASE 2.22"));
        assertTrue(outcome().startsWith("success:ACQ"));
        client.purchase(0.00);
        assertEquals("failed", outcome());
        client.purchase(612.00);
        answerAmount(client, true);
        waitFor(() -> printed("MERCHANT COPY\nPURCHASE 612.00"));
        assertTrue(outcome().startsWith("success:ACQ"));
    }

    @Test
    public void purchaseTheCashierDeclinesFails() throws Exception {
        client.purchase(5.00);
        answerAmount(client, false);
        assertEquals("failed", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-2.00);
        answerAmount(client, true);
        assertTrue(outcome().startsWith("success:ACQ"));
    }

    @Test
    public void reversalVoidsTheLastPayment() throws Exception {
        client.purchase(5.00);
        answerAmount(client, true);
        outcome();
        client.reversal(-5.00);
        assertTrue(outcome().startsWith("success:ACQR"));
    }

    @Test
    public void dayCloseAndReports() throws Exception {
        client.purchase(5.00);
        answerAmount(client, true);
        outcome();
        client.administration('2');
        waitFor(() -> printed("X REPORT"));
        assertEquals("success:", outcome());
        client.administration('0');
        assertEquals("success:", outcome());
        client.administration('3');
        waitFor(() -> printed("Z REPORT"));
        assertEquals("success:", outcome());
    }

    @Test
    public void aProtocolWithoutAnImplementationIsRefusedAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Properties properties = new Properties();
        properties.put(context.getString(R.string.connection_protocol), "COM");
        assertThrows(RuntimeException.class, () -> new Comm(context, properties, null));
    }
}
