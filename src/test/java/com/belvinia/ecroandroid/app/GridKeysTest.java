package com.belvinia.ecroandroid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Keys of the sales grid (res/raw/default_grid_layouts.json) and what reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class GridKeysTest {
    @After
    public void closeTheProgram() {
        AppStarter.stop();
    }

    @Test
    public void keysReachTheEngineAndSaleKeysAreRefusedWithoutALicence() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        RecyclerView keys = grid.findViewById(R.id.recycler_view);
        keys.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 480, 800);

        // A sale key: the press reaches the engine, the key itself is refused (no licence here).
        EcroEngine.clearInputEvents();
        press(key(keys, "PLU 1"));
        List<String> events = EcroEngine.inputEvents();
        assertEquals(Arrays.asList("Keyboard,KeyDown,0", "Keyboard,KeyUp,0"), events);
        assertEquals(grid.getString(R.string.licensing_noLicenceInstalled), ShadowToast.getTextOfLatestToast());

        // The X report key asks for no licence: clear, the report number, then the confirm key.
        EcroEngine.clearInputEvents();
        key(keys, "X").performClick();
        assertEquals(Arrays.asList("Keyboard,KeyFunc,KEY_CLEAR,", "Keyboard,KeyFunc,KEY_CHAR,1", "Keyboard,KeyFunc,KEY_TENDER,1"),
                EcroEngine.inputEvents());

        // A menu key is a key press too, and is refused in the same way: the layout stays.
        EcroEngine.clearInputEvents();
        press(key(keys, "MORE"));
        assertTrue(EcroEngine.inputEvents().contains("Keyboard,KeyDown,0"));
        assertFalse(findKey(keys, "PLU 3") != null);
    }

    @Test
    public void keysFollowTheGridWhenItIsResized() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        RecyclerView keys = grid.findViewById(R.id.recycler_view);
        keys.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 480, 800);
        int width = key(keys, "PLU 1").getWidth();

        keys.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 960, 800);
        assertTrue(key(keys, "PLU 1").getWidth() >= 2 * width);
    }

    private static void press(View key) {
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppStarter.idle();
    }

    private static View key(RecyclerView keys, String label) {
        View key = findKey(keys, label);
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        return key;
    }

    private static View findKey(RecyclerView keys, String label) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (hasText(keys.getChildAt(i), label)) {
                return keys.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
