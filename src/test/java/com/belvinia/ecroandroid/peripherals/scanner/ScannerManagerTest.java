package com.belvinia.ecroandroid.peripherals.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.belvinia.ecroandroid.app.AppStarter;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.PMscanner.BarcodeScanner;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * A keyboard-wedge scan on the sales grid reaches the engine as a barcode event. The grid is
 * reached from the start: opened alone, before the models are loaded, it finishes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerManagerTest {
    @After public void closeTheProgram() {
        AppStarter.stop();
    }

    @Test public void aScannedBarcodeReachesTheEngine() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        EcroEngine.clearInputEvents();
        type(grid, "4006381333931");
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppStarter.idle();

        // A scanner that sends no ENTER: the burst goes on after a second.
        type(grid, "590123412345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(Arrays.asList("Scanner,BARCODE_SCAN,4006381333931", "Scanner,BARCODE_SCAN,590123412345"),
                EcroEngine.inputEvents());
    }

    // Two PM scanners share one scan engine: the first close releases it, the second still closes.
    @Test public void twoOpenedPmScannersBothClose() {
        Application app = RuntimeEnvironment.getApplication();
        BarcodeScanner first = new BarcodeScanner(app);
        BarcodeScanner second = new BarcodeScanner(app);
        first.open();
        second.open();
        first.close();
        second.close();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("device.common.USERMSG")));
    }

    private static void type(GridActivity grid, String digits) {
        for (char c : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }
}
