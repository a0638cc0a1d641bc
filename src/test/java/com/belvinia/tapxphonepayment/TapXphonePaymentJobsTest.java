package com.belvinia.tapxphonepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belvinia.payments.EngineRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Properties;

import by.iba.tapxphone.TapXphoneApp;

/** CHD-7A: the register's jobs through TapXphonePaymentService and the payment app's intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TapXphonePaymentJobsTest {
    private final TapXphoneApp app = new TapXphoneApp();
    private final EngineRecorder engine = new EngineRecorder();
    private TapXphonePaymentService service;
    private ShadowActivity activity;

    @Before
    public void linkTerminal() throws Exception {
        ComponentActivity act = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        activity = shadowOf(act);
        service = Robolectric.buildService(TapXphonePaymentService.class).create().get();
        service.setListener(engine);
        ActivityResultLauncher<Intent> launcher = act.getActivityResultRegistry()
                .register("tapxphone", new ActivityResultContracts.StartActivityForResult(), service::onActivityResult);
        Properties p = new Properties();
        p.put("merchant_id", "M1");
        service.setTerminal(new TapXphonePayment(service, p), act, launcher);
        pump();
        // unlinked device: the app asks for setup, which links it
        assertEquals("connected", engine.events.get(engine.events.size() - 1));
    }

    /** Runs the main looper and lets the stand-in app answer each launched intent. */
    private void pump() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
            if (request == null) {
                continue;
            }
            assertEquals(ConnectionProtocol.PAYMENT_APP_PACKAGE, request.intent.getPackage());
            Instrumentation.ActivityResult result = app.answer(request.intent);
            activity.receiveResult(request.intent, result.getResultCode(), result.getResultData());
        }
    }

    @Test
    public void purchaseIsApprovedAndPrinted() throws Exception {
        service.payment(12.50);
        pump();
        assertEquals("success:RRN1", engine.outcome());
        assertEquals(2, engine.printed.size());
        assertTrue(engine.printed.get(0).contains("RRN: RRN1"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        service.payment(600.00);
        pump();
        assertEquals("failed:", engine.outcome());
        assertTrue(engine.events.contains("display:Transaction declined by server"));
    }

    @Test
    public void refundIsApproved() throws Exception {
        service.refund(3.00);
        pump();
        assertEquals("success:RRN1", engine.outcome());
    }

    @Test
    public void reversalVoidsTheLastSaleOnlyOnce() throws Exception {
        engine.events.clear();
        service.payment(5.00);
        pump();
        engine.events.clear();
        service.reversal(5.00);
        pump();
        assertEquals("success:RRN2", engine.outcome());
        engine.events.clear();
        service.reversal(5.00);
        pump();
        assertEquals("failed:", engine.outcome());
        assertTrue(engine.events.contains("display:Transaction not found"));
    }

    @Test
    public void dayCloseRunsAndReportsAreRefused() throws Exception {
        service.administration(48);
        pump();
        assertEquals("success:null", engine.outcome());
        engine.events.clear();
        service.administration(50);
        pump();
        assertEquals("failed:", engine.outcome());
        assertTrue(engine.events.contains("display:EFT reports not supported"));
    }
}
