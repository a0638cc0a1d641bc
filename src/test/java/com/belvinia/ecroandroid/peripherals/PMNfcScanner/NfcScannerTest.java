package com.belvinia.ecroandroid.peripherals.PMNfcScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvinia.ecroandroid.DeviceSetUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.vpos.ShadowPicc;

/** PM500 NFC: a card laid on the reader is handed on with its serial number and type. */
@RunWith(RobolectricTestRunner.class)
public class NfcScannerTest {

    @Test public void aCardOnTheReaderIsHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("PM500");
        DeviceSetUp.builtIn(app);
        List<String> scans = new CopyOnWriteArrayList<>();
        NfcScanner scanner = new NfcScanner((serialNo, cardType) -> scans.add(cardType + " " + serialNo));
        ShadowPicc.placeCard("AC", new byte[] {0x04, (byte) 0xA1, 0x2B, 0x3C});

        // The scanner waits 2 s between reports, measured on the (simulated) clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        scanner.open(app);
        for (int i = 0; i < 400 && scans.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        scanner.close();
        assertEquals("A 04-04-A1-2B-3C", scans.get(0));
    }

    @Test public void closingBeforeTheScanStartsReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("PM500");
        DeviceSetUp.builtIn(app);
        NfcScanner scanner = new NfcScanner((serialNo, cardType) -> { });
        scanner.open(app);
        Thread closing = new Thread(scanner::close);
        closing.setDaemon(true);
        closing.start();
        closing.join(3000);
        assertFalse(closing.isAlive());
    }
}
