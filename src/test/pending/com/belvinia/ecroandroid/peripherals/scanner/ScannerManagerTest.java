package com.belvinia.ecroandroid.peripherals.scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A keyboard-wedge scan on the sales grid reaches the engine as a barcode event. */
@RunWith(RobolectricTestRunner.class)
public class ScannerManagerTest {

    @Test public void aScannedBarcodeReachesTheEngine() throws Exception {
        EcroEngine.clearInputEvents();
        BoundServices.register(ECROService.class);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (char c : "4006381333931".toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(EcroEngine.inputEvents().stream().anyMatch(e -> e.contains("BARCODE_SCAN") && e.contains("4006381333931")));
    }
}
