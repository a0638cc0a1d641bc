package com.belvinia.ecroandroid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start under Robolectric: MiniPosApplication, then the launcher MiniPosMain and each
 * activity the start-up opens in turn. Also the README's start command:
 * mvn test -Dtest=MiniPosStartTest -Dmodel=MODEL (prints the screen shown, saves start-screen.png in the build folder).
 * PM500 starts too: its start-up waits for the device owner app's permission for kiosk mode.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniPosStartTest {
    private static final String RUN_MODEL = System.getProperty("model", "");
    private final String model;

    public MiniPosStartTest(String model) {
        this.model = model;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<String> models() {
        return new ArrayList<>(new LinkedHashSet<>(Arrays.asList(RUN_MODEL, "PM500")));
    }

    @Test
    public void startShowsTheLauncherScreen() throws Exception {
        if (!model.isEmpty()) ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        Application app = ApplicationProvider.getApplicationContext();
        List<Service> services = DeviceSetUp.prepare(app);

        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        opened.add(Robolectric.buildActivity(MiniPosMain.class).setup());
        Activity shown = opened.get(0).get();
        assertTrue(MiniPosMain.isStarted());
        assertNotNull(shown.findViewById(R.id.loading_status));
        // The start-up goes on in the background (engine thread, model loading): follow each
        // activity it opens, until the sales grid is up (20 s at most).
        for (int i = 0; i < 400 && !(shown instanceof GridActivity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                opened.add(Robolectric.buildActivity(cls, next).setup());
                shown = opened.get(opened.size() - 1).get();
            }
            Thread.sleep(50);
        }
        System.out.println("Showing: " + shown.getClass().getName() + " (Build.MODEL " + Build.MODEL + ")");
        for (Service service : services) System.out.println("Service running: " + service.getClass().getName());
        if (model.equals(RUN_MODEL)) saveScreenshot(shown);
        assertTrue("the start-up reaches the sales grid", shown instanceof GridActivity);
        // The program ends, as when it is left, before another model starts.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        DeviceSetUp.end(services);
    }

    private static void saveScreenshot(Activity shown) throws Exception {
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
