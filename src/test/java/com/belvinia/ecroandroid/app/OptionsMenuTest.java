package com.belvinia.ecroandroid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.TapXphoneClient;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.PasswordHelper;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.CLOUD.CLOUDActivity;
import com.belvinia.ecroandroid.ui.CustomControls.BrightnessDialog;
import com.belvinia.ecroandroid.ui.CustomControls.PasswordDialog;
import com.belvinia.ecroandroid.ui.Features.Settings.FeaturesSettingsActivity;
import com.belvinia.ecroandroid.ui.customviews.ClerkDialogFragment;
import com.belvinia.ecroandroid.ui.grid.GridActivity;
import com.belvinia.ecroandroid.ui.wifi.WiFiActivity;
import com.belvinia.tapxphonepayment.TapXphonePaymentJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The options menu of the sales screen (ECROUIActivity). */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    @After
    public void closeTheProgram() {
        AppStarter.stop();
        EcroEngine.clearDevices();
    }

    @Test
    public void licenceGuardedItemsStayHiddenAndTheOthersDoTheirJob() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        AppStarter.nextStartedActivity();

        // The licence stand-in refuses: what the licence guards stays hidden, the licence item shows.
        Menu menu = menu(grid);
        for (int id : new int[]{R.id.action_clerk, R.id.action_peripheral_config, R.id.action_change_password, R.id.action_clear_data}) {
            assertFalse(grid.getResources().getResourceEntryName(id), menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.action_licensing).isVisible());
        assertFalse(menu.findItem(R.id.action_brightness).isVisible()); // PM500 only

        EcroEngine.clearInputEvents();
        click(grid, R.id.action_reg_mode);
        assertEquals(Arrays.asList("Keylock,REG"), EcroEngine.inputEvents());

        click(grid, R.id.action_cloud_client_settings);
        assertEquals(CLOUDActivity.class.getName(), AppStarter.nextStartedActivity());
        click(grid, R.id.action_wifi_settings);
        assertEquals(WiFiActivity.class.getName(), AppStarter.nextStartedActivity());

        shadowOf(grid).clickMenuItem(android.R.id.home);
        AlertDialog version = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) version.findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.contains(VersionInfo.getVersionString().split(";")[0].trim()));
    }

    @Test
    public void featuresSettingsAreSaved() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        AppStarter.nextStartedActivity();
        click(grid, R.id.action_features_settings);
        Intent intent = new Intent().setClassName(grid, AppStarter.nextStartedActivity());
        FeaturesSettingsActivity screen = Robolectric.buildActivity(FeaturesSettingsActivity.class, intent).setup().get();

        SwitchCompat qrLogger = screen.findViewById(R.id.enable_qr_logger);
        qrLogger.setChecked(!qrLogger.isChecked());
        screen.findViewById(R.id.button_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(qrLogger.isChecked(), BizLogicFeaturesManager.getInstance().getConfigAccess("QrLogger", true)
                .getConfigBooleanValue("FeatureOn", !qrLogger.isChecked()));
    }

    @Test
    public void brightnessIsSetOnThePm500() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        ShadowBuild.setModel(DeviceSpecificsHelper.DeviceSpecifics.MODEL_PM500);
        click(grid, R.id.action_brightness);
        BrightnessDialog dialog = (BrightnessDialog) ShadowDialog.getLatestDialog();
        // The bar never darkens the screen fully: below 20 the setting stays 20.
        ((SeekBar) dialog.findViewById(R.id.prg_SeekBar)).setProgress(5);
        assertEquals(20, Settings.System.getInt(grid.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        ((SeekBar) dialog.findViewById(R.id.prg_SeekBar)).setProgress(200);
        assertEquals(200, Settings.System.getInt(grid.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // Restart (the process ends) is offered only with the PM500 payment app, absent here.
        assertFalse(menu(grid).findItem(R.id.action_restart).isVisible());
    }

    @Test
    public void defaultClerkIsLoggedInAtStartAndTheClerkDialogLogsInAnother() throws Exception {
        ContentValues clerk = new ContentValues();
        clerk.put("Name", "defaultClerk");
        clerk.put("Value", "3");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config"), clerk);
        EcroEngine.clearInputEvents();
        GridActivity grid = AppStarter.startToSalesScreen();
        for (int i = 0; i < 100 && !EcroEngine.inputEvents().contains("Keyboard,KeyFunc,KEY_CLERK,0"); i++) {
            AppStarter.idle(); // the keyboard service is created when the main thread runs its bind
            Thread.sleep(20);
        }
        List<String> events = EcroEngine.inputEvents();
        assertEquals(Arrays.asList("Keyboard,KeyFunc,KEY_CHAR,3", "Keyboard,KeyDown,0", "Keyboard,KeyUp,0", "Keyboard,KeyFunc,KEY_CLERK,0"),
                events.subList(Math.max(0, events.size() - 4), events.size()));

        // The clerk menu item is licence-guarded (hidden here); its dialog enters the number typed.
        ClerkDialogFragment dialogFragment = new ClerkDialogFragment();
        dialogFragment.show(grid.getFragmentManager(), "Clerk dialog");
        grid.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        ((EditText) dialog.findViewById(R.id.clerk_dialog_clerk_number)).setText("7");
        EcroEngine.clearInputEvents();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idle();
        assertEquals(Arrays.asList("Keyboard,KeyFunc,KEY_CHAR,7", "Keyboard,KeyDown,0", "Keyboard,KeyUp,0",
                "Keyboard,KeyFunc,KEY_CLERK,0"), EcroEngine.inputEvents());
    }

    @Test
    public void adminPasswordIsChangedAndTheOldOneRefused() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        // The default admin password is 0000 (res/values/strings_app.xml default_password_hash).
        assertTrue(PasswordHelper.isCorrectAdminPassword(grid, "0000"));

        // What the menu item (licence-guarded, hidden here) calls.
        PasswordHelper.requestChangePassword(grid);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) ask.findViewById(R.id.dialog_password_confirm_button)).getText().toString());
        ((EditText) ask.findViewById(R.id.dialog_password_edittext)).setText("0000");
        ask.findViewById(R.id.dialog_password_confirm_button).performClick();
        enterInAlert("4321");
        enterInAlert("4321");
        assertEquals(grid.getString(R.string.admin_password_changed), ShadowToast.getTextOfLatestToast());

        assertTrue(PasswordHelper.isCorrectAdminPassword(grid, "4321"));
        PasswordDialog check = new PasswordDialog(grid);
        check.show();
        ((EditText) check.findViewById(R.id.dialog_password_edittext)).setText("0000");
        check.findViewById(R.id.dialog_password_confirm_button).performClick();
        assertEquals(grid.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCyrillicAdminPasswordRefusesAnotherOfTheSameLength() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        PasswordHelper.requestChangePassword(grid);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_password_edittext)).setText("0000");
        ask.findViewById(R.id.dialog_password_confirm_button).performClick();
        enterInAlert("пароль");
        enterInAlert("пароль");
        assertTrue(PasswordHelper.isCorrectAdminPassword(grid, "пароль"));
        assertFalse(PasswordHelper.isCorrectAdminPassword(grid, "абвгде"));
    }

    @Test
    public void kioskModeIsSwitchedOnAndOffBehindTheAdminPassword() throws Exception {
        GridActivity grid = AppStarter.startToSalesScreen();
        // A model on which kiosk mode is supported.
        ShadowBuild.setModel(DeviceSpecificsHelper.DeviceSpecifics.MODEL_SUNMI_P2_SE);

        for (boolean on : new boolean[]{true, false}) {
            click(grid, R.id.action_kiosk_mode);
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.dialog_password_edittext)).setText("0000");
            password.findViewById(R.id.dialog_password_confirm_button).performClick();
            Dialog kiosk = ShadowDialog.getLatestDialog();
            ((Switch) kiosk.findViewById(R.id.dialog_kiosk_switch)).setChecked(on);
            kiosk.findViewById(R.id.dialog_password_confirm_button).performClick();
            assertEquals(on, KioskMode.isKioskModeEnabled(grid));
        }
    }

    @Test
    public void tapXphoneRelinkOnTheChd7aSendsTheTerminalIdEntered() throws Exception {
        // The device's TapXphone app has linked the register's TapXphone terminal, set up in the PER screen.
        GridActivity grid = TapXphonePaymentJobsTest.startLinked();

        click(grid, R.id.action_tapxphone_relink_device);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.belvinia.tapxphonepayment.R.id.dialog_terminal_id)).setText("T123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idle();
        // The app linked the device under that id: the next sale asks it as device T123.
        ((TapXphoneClient) TapXphoneClient.getInstance()).purchase(1.00);
        Intent sale = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals("SALE T123", sale.getStringExtra("transaction_type") + " " + sale.getStringExtra("merchant_device_id"));
    }

    @Test
    public void cloudAndWifiScreensOpen() throws Exception {
        AppStarter.startToSalesScreen();
        CLOUDActivity cloud = Robolectric.buildActivity(CLOUDActivity.class).setup().get();
        assertTrue(cloud.findViewById(R.id.all_fields) != null);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult network = new ScanResult();
        network.SSID = "ShopNet";
        network.BSSID = "00:11:22:33:44:55";
        network.capabilities = "[WPA2-PSK-CCMP]";
        network.level = -50;
        shadowOf(wifi).setScanResults(Arrays.asList(network));
        WiFiActivity wifiScreen = Robolectric.buildActivity(WiFiActivity.class).setup().get();
        RecyclerView networks = wifiScreen.findViewById(R.id.wifiRecyclerView);
        networks.measure(0, 0);
        networks.layout(0, 0, 480, 800);
        assertEquals(1, networks.getAdapter().getItemCount());
        assertEquals("ShopNet", ((TextView) networks.getChildAt(0).findViewById(R.id.ssid_name)).getText().toString());
    }

    /** The options menu as the sales screen makes and prepares it. */
    private static Menu menu(GridActivity grid) {
        Menu menu = new MenuBuilder(grid);
        grid.onCreateOptionsMenu(menu);
        grid.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Selects a menu item that the screen shows. */
    private static void click(GridActivity grid, int id) {
        MenuItem item = menu(grid).findItem(id);
        assertTrue(grid.getResources().getResourceEntryName(id), item.isVisible());
        grid.onOptionsItemSelected(item);
        AppStarter.idle();
    }

    private static void enterInAlert(String text) {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(alert.getWindow().getDecorView());
        field.setText(text);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStarter.idle();
    }

    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
