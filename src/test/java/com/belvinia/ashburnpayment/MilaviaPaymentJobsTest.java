package com.belvinia.ashburnpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;

import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TrnStatus;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.MilaviaClient;
import com.belvinia.ecroandroid.app.AppStarter;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper.DeviceSpecifics;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import eu.milavia.smartpos.api.dto.serializable.CloseDocumentRequestDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SunMi P3 from the program's start: the engine's jobs through MilaviaClient reach the SmartPOS
 * app that the device has, and its answers come back through the sales screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MilaviaPaymentJobsTest.ShadowMilaviaClient.class)
public class MilaviaPaymentJobsTest {
    private MilaviaClient client;

    /** What the engine hears from MilaviaClient's natives. */
    @Implements(MilaviaClient.class)
    public static class ShadowMilaviaClient {
        static final List<String> events = new CopyOnWriteArrayList<>();
        static final List<String> printed = new CopyOnWriteArrayList<>();

        @Implementation protected static void OperationSuccess(boolean cancelTrn, String accRef) { events.add("success:" + accRef); }
        @Implementation protected static void OperationFailed(String message) { events.add("failed:" + message); }
        @Implementation protected static void PrintMessage(String message) { printed.add(message); }
    }

    @Before
    public void startOnSunMiP3() throws Exception {
        AppStarter.startToSalesScreen(DeviceSpecifics.MODEL_SUNMI_P3);
        client = (MilaviaClient) MilaviaClient.getInstance();
        AppStarter.until(client::isPaymentAppConnected);
        // the app starts in STANDALONE mode and is switched to ECR mode
        assertEquals("ECR", DeviceSetUp.smartPosApp().getApplicationMode());
    }

    @After
    public void stop() {
        AppStarter.stop();
        ShadowMilaviaClient.events.clear();
        ShadowMilaviaClient.printed.clear();
    }


    /** The engine's next outcome (success or failure) of the job it started. */
    private static String outcome() throws InterruptedException {
        AppStarter.until(() -> !ShadowMilaviaClient.events.isEmpty());
        return ShadowMilaviaClient.events.remove(0);
    }

    @Test
    public void purchasesAreAnsweredAndAReversalLeavesOneOutOfTheDayClose() throws Exception {
        client.purchase(12.34);
        assertEquals("success:000001", outcome());
        client.purchase(7.89);
        assertEquals("success:000002", outcome());
        client.reversal();
        assertTrue(outcome().startsWith("success:"));
        ShadowMilaviaClient.printed.clear();
        client.administration(48);
        assertEquals("success:null", outcome());
        AppStarter.until(() -> !ShadowMilaviaClient.printed.isEmpty());
        assertTrue(ShadowMilaviaClient.printed.get(0), ShadowMilaviaClient.printed.get(0).contains("OPERATIONS 1"));
    }

    @Test
    public void saleOverTheCardLimitIsDeclined() throws Exception {
        client.purchase(600.00);
        assertEquals("failed:Declined by issuer", outcome());
    }

    @Test
    public void aPurchaseAskedWhileOneRunsIsRefusedAndTheRunningOneIsAnswered() throws Exception {
        client.purchase(12.34);
        client.purchase(7.89);
        AppStarter.until(() -> ShadowMilaviaClient.events.containsAll(List.of("success:000001", "failed:Terminal busy")));
    }

    @Test
    public void aSaleWhenThePaymentAppIsGoneFails() throws Exception {
        // the SmartPOS app was removed after the start: its screen can no longer be started
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(ECROUIActivity.MILAVIA_PAYMENT_PACKAGE_NAME);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.purchase(12.34);
        assertEquals("failed:Error in transaction", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-3.00);
        assertEquals("success:000001", outcome());
    }

    @Test
    public void dayCloseIsPrintedAndReportsAreRefused() throws Exception {
        client.administration(48);
        assertEquals("success:null", outcome());
        AppStarter.until(() -> !ShadowMilaviaClient.printed.isEmpty());
        assertTrue(ShadowMilaviaClient.printed.get(0).contains("CLOSE DAY"));
        client.administration(50);
        assertEquals("failed:EFT reports not supported", outcome());
    }

    /** Adds the document numbers of the close requests started since the last call. */
    private static boolean closeRequestsSent(List<String> documents) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getAction() != null && i.getAction().endsWith("START_CLOSE_DOCUMENT")) {
                documents.add(((CloseDocumentRequestDto) i.getBundleExtra("INTENT_BUNDLE")
                        .getSerializable("CLOSE_DOCUMENT_REQUEST_KEY_SERIALIZABLE")).getDocumentNr());
            }
        }
        return documents.size() >= 2;
    }

    @Test
    public void cancelledSaleClosesEachQueuedDocumentOnceWhenTheAppAnswersSlowly() throws Exception {
        client.purchase(12.34);
        assertEquals("success:000001", outcome());
        client.purchase(7.89);
        assertEquals("success:000002", outcome());
        TrnStatus canceled = new TrnStatus();
        canceled.canceled = true;
        client.onRetailTrnFinishedAndTotalsUpdated(canceled);
        // the app takes more than a second to answer the first close
        Thread.sleep(1500);
        List<String> closed = new ArrayList<>();
        AppStarter.until(() -> closeRequestsSent(closed));
        Thread.sleep(1500);
        AppStarter.idle();
        closeRequestsSent(closed);
        assertEquals(2, closed.size());
        assertTrue(closed.toString(), !closed.get(0).equals(closed.get(1)));
        ShadowMilaviaClient.printed.clear();
        client.administration(48);
        assertEquals("success:null", outcome());
        AppStarter.until(() -> !ShadowMilaviaClient.printed.isEmpty());
        assertTrue(ShadowMilaviaClient.printed.get(0), ShadowMilaviaClient.printed.get(0).contains("OPERATIONS 0"));
    }
}
