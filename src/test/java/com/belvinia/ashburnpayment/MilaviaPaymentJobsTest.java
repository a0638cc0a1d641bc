package com.belvinia.ashburnpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.payments.EngineRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.milavia.SmartPosAppStandIn;

/** SunMi P3 / P2 SE: the register's jobs through MilaviaPaymentService and the payment app's intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MilaviaPaymentJobsTest {
    private final SmartPosAppStandIn app = new SmartPosAppStandIn();
    private final EngineRecorder engine = new EngineRecorder();
    private MilaviaPaymentService service;
    private ShadowActivity activity;

    @Before
    public void connectPaymentApp() throws Exception {
        AppInfo.Init(RuntimeEnvironment.getApplication()); // as the program's start does
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        activity = shadowOf(act);
        service = Robolectric.buildService(MilaviaPaymentService.class).create().get();
        service.setListener(engine);
        service.setTerminal(new MilaviaPayment(service, "en"), act);
        pump();
        // the app starts in STANDALONE mode and is switched to ECR mode
        assertEquals("ECR", app.getApplicationMode());
        assertTrue(engine.events.contains("connected"));
    }

    /** Runs the main looper and lets the stand-in app answer each request the activity started. */
    private void pump() throws InterruptedException {
        for (int idle = 0; idle < 10; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(30);
            ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
            if (request == null) {
                idle++;
                continue;
            }
            SmartPosAppStandIn.Answer answer = app.answer(request.intent);
            service.onActivityResult(request.requestCode, answer.getResultCode(), answer.getData());
        }
    }

    @Test
    public void saleIsApproved() throws Exception {
        service.payment(12.50);
        pump();
        assertEquals("success:000001", engine.outcome());
    }

    @Test
    public void saleOverTheCardLimitIsDeclined() throws Exception {
        service.payment(600.00);
        pump();
        assertEquals("failed:Declined by issuer", engine.outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        service.refund(3.00);
        pump();
        assertEquals("success:000001", engine.outcome());
    }

    @Test
    public void reversalCancelsTheOpenDocumentAndTheDayCloseLeavesItOut() throws Exception {
        service.payment(5.00);
        pump();
        engine.events.clear();
        service.reversal();
        pump();
        assertTrue(engine.outcome().startsWith("success:"));
        engine.printed.clear();
        service.administration(48);
        pump();
        assertTrue(engine.printed.get(0).contains("OPERATIONS 0"));
    }

    @Test
    public void dayCloseIsPrintedAndReportsAreRefused() throws Exception {
        service.administration(48);
        pump();
        assertEquals("success:null", engine.outcome());
        assertTrue(engine.printed.get(0).contains("CLOSE DAY"));
        engine.events.clear();
        service.administration(50);
        pump();
        assertEquals("failed:EFT reports not supported", engine.outcome());
    }
}
