package com.belvinia.ecroandroid.ecroservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Application;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.ClearDataActivity;
import com.belvinia.ecroandroid.ui.KioskMode.BootReceiver;
import com.belvinia.ecroandroid.ui.KioskMode.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** Start-up checks and the screens that lead back to the program. */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {
    @Test
    public void dataOfAnotherVersionIsOnlyUsedAfterTheCompatibilityCheck() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        boolean[] checked = new boolean[1];
        CompatibilityChecker.Listener listener = new CompatibilityChecker.Listener() {
            @Override
            public void OnCompatibilityChecked() {
                checked[0] = true;
            }

            @Override
            public void OnCompatibilityCheckFailed() {
            }
        };

        // No stored data: the check passes and the running version is remembered.
        CompatibilityChecker.checkAppCompatibility(activity, listener);
        assertTrue(checked[0]);

        // Stored data of this version passes too.
        File data = new File(activity.getApplicationInfo().dataDir, "DATA");
        assertTrue(data.mkdirs() && new File(data, "ECRO.DAT").createNewFile());
        checked[0] = false;
        CompatibilityChecker.checkAppCompatibility(activity, listener);
        assertTrue(checked[0]);

        // Stored data of another version: the user must clear the data or leave.
        activity.getSharedPreferences("MINIPOS_COMPATIBILITY", 0).edit().putInt("MINIPOS_COMPATIBILITY", 18).commit();
        checked[0] = false;
        CompatibilityChecker.checkAppCompatibility(activity, listener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(checked[0]);
        assertEquals(activity.getString(R.string.app_compatibility_issue_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearDataAsksForThePasswordAndDeletesTheData() throws Exception {
        File stored = new File(Constants.getExternalStorageDataPath(), "GridLayouts.json");
        assertTrue(stored.getParentFile().mkdirs() || stored.getParentFile().isDirectory());
        assertTrue(stored.createNewFile());

        ClearDataActivity activity = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
        activity.findViewById(R.id.btn_clear_data).performClick();
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.dialog_password_edittext)).setText("0000");
        password.findViewById(R.id.dialog_password_confirm_button).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.clear_all_data_confirm_message),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stored.exists());
    }

    @Test
    public void eachScreenTakesTheOrientationOfTheResources() {
        // res/values: isLandscapeScreenOrientation is false.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void homeAndBootLeadToTheProgram() {
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniPosMain.class.getName(), home.getComponent().getClassName());

        // The program is not running: boot starts it only when kiosk mode is on.
        ReflectionHelpers.setStaticField(MiniPosMain.class, "mIsStarted", false);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("kiosk_mode_on", true).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MiniPosMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAtTheCompatibilityCheckEndsTheStartBeforeTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Service> services = DeviceSetUp.prepare(app);
        // Stored data of another version: the start waits at the check, the engine not yet bound.
        File data = new File(app.getApplicationInfo().dataDir, "DATA");
        assertTrue(data.mkdirs() && new File(data, "ECRO.DAT").createNewFile());
        app.getSharedPreferences("MINIPOS_COMPATIBILITY", 0).edit().putInt("MINIPOS_COMPATIBILITY", 18).commit();
        ActivityController<MiniPosMain> main = Robolectric.buildActivity(MiniPosMain.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        assertFalse(MiniPosMain.isStarted());
        DeviceSetUp.end(services);
    }
}
