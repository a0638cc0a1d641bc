/*
 * Base activity for the app's screens. It sends the user to a model-loading screen until all
 * models are loaded, and passes lifecycle events to ActivityListenerManager. It also drives one
 * options menu: a subclass inflates it through onCreateOptionsMenu(int, Menu), which stores it in
 * mOptionsMenu. onResume and onPrepareOptionsMenu then recompute each item's visibility from
 * licence, kiosk mode, device model, installed packages and transaction state.
 * onOptionsItemSelected routes a chosen item to settings screens, external apps, dialogs or
 * payment clients, and feeds key-lock and keyboard events into the native input stream for the REG
 * key lock and the clerk flow.
 */
package com.belvinia.ecroandroid.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.ecroandroid.Features.OTA.OTAUpdateFragment;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.AutoTapperClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.MilaviaClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Pm500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.TapXphoneClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyLockEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.PasswordHelper;
import com.belvinia.ecroandroid.ui.CLOUD.CLOUDSettingsManager;
import com.belvinia.ecroandroid.ui.CustomControls.MilaviaPaymentModeDialog;
import com.belvinia.ecroandroid.ui.CustomControls.BrightnessDialog;
import com.belvinia.ecroandroid.ui.Features.Settings.FeaturesSettingsActivity;
import com.belvinia.ecroandroid.ui.KioskMode.FakeHomeActivity;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.PER.PERActivity;
import com.belvinia.ecroandroid.ui.customviews.ClerkDialogFragment;
import com.belvinia.ecroandroid.ui.grid.GridActivity;
import com.belvinia.ecroandroid.ui.wifi.WiFiActivity;

/**
 * Implements ClerkDialogListener so a ClerkDialogFragment shown from this activity reports its
 * outcome through onClerkDialogResult.
 */
public abstract class ECROUIActivity extends ECROClientActivity implements ClerkDialogFragment.ClerkDialogListener {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = ECROUIActivity.class.getName();

    //Payment provider
    public static String MILAVIA_PAYMENT_PACKAGE_NAME = "eu.milavia.smartpos";
    public static String MARKETPOS_PACKAGE_NAME = "com.marketpay.pos.pm";
    public static String TAPXPHONE_PAYMENT_PACKAGE_NAME = "by.iba.tapxphone";
    /**
     * Each private package name below is passed to DeviceSpecificsHelper.isPackageInstalled to
     * decide whether a menu item shows or runs. It is also passed to getLaunchIntentForPackage to
     * start that app.
     */
    private static String POSEIDRON_PACKAGE_NAME = "ee.zalredex.poseidron";
    private static String POSITIVESVC_PACKAGE_NAME = "com.brivaro.positivesvc";
    private static String ETHERNET_SETTINGS_PACKAGE_NAME = "com.fsl.ethernet";
    private static String CONFIGURATOR_PACKAGE_NAME = "com.belvinia.chdcondataprovider";
    private static String DEVICE_ADMIN_PACKAGE_NAME = "com.belvinia.deviceadministrator";
    /**
     * Extra key that records which activity started a screen. The peripheral-config launch writes
     * this class's name into it, and onBackPressed reads it back from getIntent().
     */
    private static final String PREVIOUS_ACTIVITY = "com.belvinia.ecroandroid.previous_activity";
    /**
     * Read by onPrepareOptionsMenu to enable or disable every top-level item at once.
     * tempDisableMenu clears it and later sets it again.
     */
    private boolean isMenuEnabled = true;

    /**
     * Stays null until a subclass calls onCreateOptionsMenu(int, Menu). Until then every
     * visibility and description helper is a silent no-op.
     */
    private Menu mOptionsMenu = null;
    static public int ACTION_REQUEST_GALLERY = 1;

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, as androidx requires. selectDefaultLauncher launches it with the home-role
     * request intent. Only RESULT_OK, meaning the role was granted, produces the toast.
     */
    private final ActivityResultLauncher<Intent> startForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toaster.ShowLong(this, "MiniPOS is Home activity now!");
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ModelLoader is checked before anything else, so a screen opened before loading has
        // finished never registers with ActivityListenerManager.
        if (! ModelLoader.getInstance().areAllModelsLoaded()) //models not loaded - to mini pos main and load models before proceeding
        {
            //go to models loading activity
            Intent intent = new Intent(this, MiniPosMain.class);
            // NEW_TASK starts the loading screen in its own task. finish() then removes this
            // half-initialised screen, so it is not left behind in the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish(); //finish current activity
            // Returning early skips ActivityListenerManager.onCreate for an activity that is
            // already finishing.
            return;
        }

        ActivityListenerManager.onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent must run before anything reads getIntent(). onBackPressed looks up
        // PREVIOUS_ACTIVITY there, so without it a screen brought back by REORDER_TO_FRONT would
        // keep the extras of its first launch.
        setIntent(intent);
        super.onNewIntent(intent);
        // Passes the new intent together with the service client, so listeners can act on it
        // against the backend.
        ActivityListenerManager.onNewIntent(this, intent, mECROClient);
    }

    @Override
    protected void onDestroy()
    {
        // Listeners are told before super.onDestroy(), while the activity is still fully valid.
        ActivityListenerManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){

        //Only allow going back from certain Activities e.g. PER, CLOUD Settings
        if (getClassName().equals(PERActivity.getClassName_Static())
                || CLOUDSettingsManager.isCLOUDActivity(getClassName())) {
            super.onBackPressed();
        } else {

            //Go back to REG mode if the previous activity was the Grid
            String prevActivity = getIntent().getStringExtra(PREVIOUS_ACTIVITY);
            // Example: a screen started from the grid with PREVIOUS_ACTIVITY set to the grid's
            // class name sends a "REG" key-lock event instead of closing. Any other or missing
            // value makes Back do nothing.
            if (prevActivity != null && prevActivity.equals(GridActivity.getClassName_Static())) {
                sendKeylockEvent("REG");
            }
        }
    }

    private void sendKeylockEvent(String str) {
        // A new NativeUserInputStream is built for each event, unlike the clerk flow, which uses
        // the stream owned by mECROClient's service.
        NativeUserInputStream userInputStream = new NativeUserInputStream();
        KeyLockEvent keyLockEvent = new KeyLockEvent(str);

        userInputStream.EnqueueEvent(keyLockEvent);
    }

    private void selectDefaultLauncher() {
        // From API 29, the home role is requested through RoleManager. The request is made only
        // when the role exists and this app does not already hold it, so repeated resumes do not
        // re-prompt once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10
            RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_HOME) && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
                startForResult.launch(roleRequestIntent);
            }
        } else {
            PackageManager pm = getPackageManager();
            // Before API 29 there is no role API. FakeHomeActivity is enabled only around the HOME
            // intent launch, then disabled again.
            ComponentName componentName = new ComponentName(this, FakeHomeActivity.class);

            // DONT_KILL_APP keeps this process running while the component state changes. Without
            // it, both the enable and the disable could restart the app.
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            Intent selector = new Intent(Intent.ACTION_MAIN);
            selector.addCategory(Intent.CATEGORY_HOME);
            // The selector carries only ACTION_MAIN and CATEGORY_HOME, so the system resolves
            // whichever home activities are enabled at this moment.
            startActivity(selector);

            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Visibility is recomputed on each resume, so changes made on other screens (licence,
        // kiosk mode, installed apps) show up when the user returns.
        updateMenuVisibilities();
        // Asked on each resume; selectDefaultLauncher itself does nothing on API 29+ when the role
        // is already held.
        if(KioskMode.NeedsToSetMiniPosDefaultLauncher()) {
            selectDefaultLauncher();
        }
        ActivityListenerManager.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityListenerManager.onPause(this);
    }

    // Update visibility and enabled state of the menu items
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu leads back here, so both the visibility recompute and the
        // isMenuEnabled flag are applied each time the menu is rebuilt.
        updateMenuVisibilities();
        enableMenuItems(menu, isMenuEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    private void enableMenuItems(Menu menu, boolean enable) {
        // Only the menu's own top-level items are visited; items inside submenus keep their
        // enabled state.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setEnabled(enable);
        }
    }

    //Temporarily disable the menu for the given delay
    private void tempDisableMenu(long delayInMillis) {
        // Example: tempDisableMenu(3000) clears the flag and invalidates the menu, so
        // onPrepareOptionsMenu disables every item. About 3000 ms later the posted runnable sets
        // the flag and invalidates again. Each call posts its own re-enable, so with overlapping
        // calls the earliest one re-enables the menu.
        isMenuEnabled = false;
        invalidateOptionsMenu();

        // The Handler is bound to the main looper, so the flag change and invalidateOptionsMenu
        // run on the UI thread.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> {
            isMenuEnabled = true;
            invalidateOptionsMenu();
        }, delayInMillis);
    }

    //Inflate the given menu and show the app icon as home button on the action bar
    protected boolean onCreateOptionsMenu(int menuResourceId, Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(menuResourceId, menu);
        // A protected overload, not a framework override. A subclass calls it with its own menu
        // resource from its onCreateOptionsMenu, and the true it returns tells the framework to
        // display the menu.
        final ActionBar action_bar = this.getSupportActionBar();

        // Storing the inflated menu is what lets updateMenuVisibilities and the other helpers find
        // items later by id.
        mOptionsMenu = menu;
        if(action_bar != null)
        {
            // Showing the app icon as the home button makes its taps arrive in
            // onOptionsItemSelected as android.R.id.home, which opens the version dialog.
            action_bar.setDisplayShowHomeEnabled(true);
            action_bar.setDisplayHomeAsUpEnabled(true);
            action_bar.setHomeAsUpIndicator(R.drawable.chd_minipos_icon_small);
            action_bar.setHomeActionContentDescription(R.string.contentDesc_navigate_up);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();

        // Every path leaves the switch and reaches onOptionsItemSelected_Clerk and super.
        // action_clerk has no case of its own, so it first goes to ServiceManager through default,
        // then opens the clerk dialog after the switch.
        switch(itemId)
        {
            //----Main menu + Mini POS common menu----
            case R.id.action_reg_mode://-------------------------------------------------------------
                // Switches the backend to REG mode with the same key-lock event that Back sends
                // when a screen was opened from the grid.
                sendKeylockEvent("REG");
                break;
            case R.id.action_ota_update://-----------------------------------------------------------
                //Launch Over the air update component
                OTAUpdateFragment ota = new OTAUpdateFragment();
                FragmentManager fragmentManager = this.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The OTA fragment is added with no container and no tag, so it has no view slot
                // here. The following lines commit the transaction and execute it at once, so
                // CheckForUpdate is called on a fragment that has already been added.
                transaction.add(ota, null);
                transaction.commit();

                //Force to perform add before continuing
                fragmentManager.executePendingTransactions();

                ota.CheckForUpdate();
                break;
            case R.id.action_clear_data://------------------------------------------------------------
                ClearDataHelper.requestClearAppData(this);
                break;
            case R.id.action_peripheral_config://-----------------------------------------------------
                Intent configActIntent = new Intent(this, PERActivity.class);
                // setFlags replaces all flags, and addFlags then adds REORDER_TO_FRONT. Swapping
                // these two calls would drop SINGLE_TOP. An existing PERActivity is brought
                // forward and gets the new extras through onNewIntent.
                configActIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Records this screen's class name as the caller of the peripheral-config screen.
                configActIntent.putExtra(PREVIOUS_ACTIVITY, this.getClassName());
                configActIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(configActIntent);
                break;
            case R.id.action_change_date_time:
                // showDateTimeSettings opens nothing while isTransactionActive reports true.
                showDateTimeSettings();
                break;
            case R.id.action_wifi_settings:
            // Two ids share one handler. updateMenuVisibilities shows one or the other, depending
            // on DeviceSpecificsHelper.isEmbeddedTerminal.
            case R.id.action_wifi_settings_pm500:
                showWiFiSettings();

                break;
            case R.id.action_ethernet_settings:
                showEthernetSettings();
                break;
            case R.id.action_features_settings:
                showFeaturesSettings();
                break;

            case R.id.action_cloud_client_settings:
                showCloudSettings();
                break;
            case R.id.action_launch_configurator:
                showConfigurator();
                break;
            case R.id.action_launch_device_admin:
                showDeviceAdmin();
                break;
            case R.id.action_change_password://-----------------------------------------------------
                //Request confirmation and change password of the kiosk mode/PER/web server...
                PasswordHelper.requestChangePassword(this);
                break;
            case R.id.action_brightness:
            {
                Dialog dialog = new BrightnessDialog(this);
                // Unlike the payment-mode dialog, this one can be dismissed with Back or an
                // outside tap.
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            case R.id.action_kiosk_mode://-----------------------------------------------------------
                KioskMode.openKioskModeDialog(this);
                break;
                //----Main menu only----
            case R.id.action_licensing://------------------------------------------------------------
            {
                // Created up front and final, so the install button's anonymous listener can
                // capture it.
                final CodeProtection codeProtect = new CodeProtection(ECROUIActivity.this);

                // The message defaults to the no-licence text and switches to the valid-licence
                // text only when isLicenceValid returns true.
                String msg = getResources().getString(R.string.licensing_noLicenceInstalled);
                if(CodeProtection.isLicenceValid(ECROUIActivity.this))
                    msg = getResources().getString(R.string.licensing_licenceIsValid);


                final Dialog dialog = new Dialog(this);
                dialog.setContentView(getLayoutInflater().inflate(R.layout.layout_licenceing, null));
                dialog.getWindow().setTitle(getResources().getString(R.string.dialogTitleLicenceing));
                // Wrap-content sizing shrinks the dialog window to fit the inflated licensing
                // layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView licenceMessage = (TextView) dialog.findViewById(R.id.licenceMessage);
                licenceMessage.setText(msg);

                Button licenceCancel = (Button) dialog.findViewById(R.id.licenceCancel);
                licenceCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button licenceInstall = (Button) dialog.findViewById(R.id.licenceInstallFromWeb);
                licenceInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes true to the web install. The dialog closes only on LICENCE_OK;
                        // any other response leaves it open so the user can retry or cancel.
                        CodeProtection.WebInstallResponse r = codeProtect.installLicenceFromWeb(true);
                        if (r == CodeProtection.WebInstallResponse.LICENCE_OK)
                            dialog.dismiss();
                    }
                });

                dialog.show();
            }
            break;

            case R.id.action_restart://-----------------------------------------------------------
                //Restart app
                System.exit(0);

                //falls through to the service manager
            default:
                // Ids with no case here are handed to ServiceManager, so menu items owned by
                // services are handled without changes to this switch.
                ServiceManager.onOptionsItemSelected(itemId);
                break;
            case R.id.action_milavia_activation:
                // setFlags replaces whatever flags the launch intent carried with
                // FLAG_ACTIVITY_MULTIPLE_TASK. This item is shown only when the package is
                // installed and MilaviaClient reports an error state.
                Intent startMilaviaApp = getPackageManager().getLaunchIntentForPackage(MILAVIA_PAYMENT_PACKAGE_NAME);
                startMilaviaApp.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(startMilaviaApp);
                break;
            case R.id.action_poseidron_settings:
            {
                // The installed check runs at selection time; when the package is missing a toast
                // is shown instead.
                if (DeviceSpecificsHelper.isPackageInstalled(POSEIDRON_PACKAGE_NAME)) {
                    showPoseidronApp();
                } else {
                    Toaster.ShowLong(this, "Poseidron app not installed");
                }
            }
            break;
            case R.id.action_positivesvc_settings:
            {
                if (DeviceSpecificsHelper.isPackageInstalled(POSITIVESVC_PACKAGE_NAME)) {
                    // The external app is started first, and then System.exit(0) ends this app's
                    // process right after the launch request.
                    showPositiveSvcApp();
                    System.exit(0);
                } else {
                    Toaster.ShowLong(this, "PositiveSvc app not installed");
                }
            }
            break;
            case R.id.action_marketpay_settings:
            {
                // The menu is disabled for a fixed 3000 ms, regardless of how long the background
                // update takes.
                tempDisableMenu(3000);

                Runnable task = () -> {
                    ((Pm500Client) Pm500Client.getInstance()).updatePaymentApp();
                };
                // updatePaymentApp runs on a new background thread, so the menu handler returns to
                // the UI thread at once.
                Thread thread = new Thread(task);
                thread.start();
                break;
            }
            case R.id.action_tapxphone_unlink_device:
                if (DeviceSpecificsHelper.isPackageInstalled(TAPXPHONE_PAYMENT_PACKAGE_NAME)) {
                    // The confirmation dialog is posted to the main looper, so it is built after
                    // this menu callback returns. Nothing happens when the package is not
                    // installed.
                    Handler handler = new Handler(getMainLooper());
                    Runnable r = () -> {
                        // The dialog cannot be cancelled with Back, so it closes only through
                        // confirm or cancel. Only confirm calls unlinkDevice, and it does so from
                        // the click listener on the UI thread.
                        AlertDialog unlinkDeviceConfirmDialog = new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.tapxphone_unlink_device))
                                .setMessage(getString(R.string.reset_confirm_dialog))
                                .setCancelable(false)
                                .setPositiveButton(R.string.button_confirm, (dialog, which) -> {
                                    ((TapXphoneClient) TapXphoneClient.getInstance()).unlinkDevice();
                                    dialog.dismiss();
                                })
                                .setNegativeButton(R.string.button_cancel, (dialog, which) -> dialog.dismiss())
                                .show();
                    };
                    handler.post(r);
                }
                break;
            case R.id.action_tapxphone_relink_device:
                if (DeviceSpecificsHelper.isPackageInstalled(TAPXPHONE_PAYMENT_PACKAGE_NAME)) {
                    Handler handler = new Handler(getMainLooper());
                    // relinkDevice runs on the main looper after the current menu dispatch
                    // finishes, and only when the package is installed.
                    Runnable r = () -> ((TapXphoneClient) TapXphoneClient.getInstance()).relinkDevice();
                    handler.post(r);
                }
                break;
            case R.id.action_milavia_settings:
                Dialog dialog = new MilaviaPaymentModeDialog(this);
                // Not cancelable, so this dialog must be closed through its own controls.
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.action_auto_tapper:
                // getInstance is checked for null; updateMenuVisibilities also hides this item in
                // that case.
                if (AutoTapperClient.getInstance() != null)
                    AutoTapperClient.getInstance().showSettings();
                break;
            case android.R.id.home:
                // app icon in action bar clicked; show version info
                new AlertDialog.Builder(this)
                        .setMessage(VersionInfo.getVersionString().replaceAll(";\\s+", "\n").replaceAll("\n\\s+", "\n"))
                        .setTitle(R.string.dialog_info)
                        .create().show();
                break;
        }
        // Runs for every id after the switch but acts only on action_clerk.
        onOptionsItemSelected_Clerk(itemId);
        return super.onOptionsItemSelected(item);
    }

    private void showWiFiSettings() {
        Intent intent = new Intent(this, WiFiActivity.class);
        startActivity(intent);
    }

    private void showEthernetSettings() {
        // Each of the following launch helpers takes the package's launch intent from
        // PackageManager and replaces its flags with FLAG_ACTIVITY_MULTIPLE_TASK before starting
        // it.
        Intent startEthApp = getPackageManager().getLaunchIntentForPackage(ETHERNET_SETTINGS_PACKAGE_NAME);
        startEthApp.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(startEthApp);
    }

    private void showFeaturesSettings() {
        Intent intent = new Intent(this, FeaturesSettingsActivity.class);
        startActivity(intent);
    }

    private void showCloudSettings() {
        // CLOUDSettingsManager chooses and starts the settings activity. Those activities are
        // exempt from the Back restriction in onBackPressed.
        CLOUDSettingsManager.startCloudSettingsActivity(this);
    }

    private void showConfigurator() {
        Intent startConfApp = getPackageManager().getLaunchIntentForPackage(CONFIGURATOR_PACKAGE_NAME);
        startConfApp.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(startConfApp);
    }

    private void showDeviceAdmin() {
        Intent startDeviceAdminApp = getPackageManager().getLaunchIntentForPackage(DEVICE_ADMIN_PACKAGE_NAME);
        startDeviceAdminApp.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(startDeviceAdminApp);
    }

    private void showPoseidronApp() {
        Intent startPoseidronApp = getPackageManager().getLaunchIntentForPackage(POSEIDRON_PACKAGE_NAME);
        startPoseidronApp.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(startPoseidronApp);
    }

    private void showPositiveSvcApp() {
        Intent startPositiveSvcApp = getPackageManager().getLaunchIntentForPackage(POSITIVESVC_PACKAGE_NAME);
        startPositiveSvcApp.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(startPositiveSvcApp);

    }

    private void showDateTimeSettings() {
        // This guard is checked again at selection time, because the menu item may have been shown
        // before a transaction started.
        if (!isTransactionActive()) {
            Intent startSettings = new Intent(Settings.ACTION_DATE_SETTINGS);
            startActivity(startSettings);
        }
    }

    private boolean isTransactionActive() {
        // With no transaction monitor yet, a transaction is treated as active. Every item gated on
        // !isTransactionActive() therefore stays hidden, and date settings will not open, until
        // BizLogicFeaturesManager provides a monitor.
        if (BizLogicFeaturesManager.getInstance().mTrnStateMonitor == null) {
            return true;
        }
        return BizLogicFeaturesManager.getInstance().mTrnStateMonitor.isTransactionActive();
    }

    private void updateMenuVisibilities()
    {
        // The default-launcher state is refreshed first, before the kiosk-mode checks that follow
        // read it.
        KioskMode.detectDefaultLauncher(this);

        //Set visibilities of different menu items based on installed packages, settings, etc.
        setMenuItemVisibility(R.id.action_kiosk_mode, KioskMode.isKioskModeControlAllowed());
        // Each of the next values is read once and reused by several items below.
        boolean isKioskModeEnabled = KioskMode.isKioskModeEnabled(this);

        boolean licenceIsValid = CodeProtection.isLicenceValid(this);


        setMenuItemVisibility(R.id.action_clear_data, !isKioskModeEnabled && licenceIsValid);

        // Peripheral config needs a valid licence and one of four compatible model families.
        boolean isPeripheralConfigVisible = licenceIsValid &&
                (DeviceSpecificsHelper.isModelCHD7ACompatible() || DeviceSpecificsHelper.isModelCHD6800Compatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()
                        || DeviceSpecificsHelper.isModelRockChipCompatible());

        setMenuItemVisibility(R.id.action_peripheral_config, isPeripheralConfigVisible);

        //OTA is hidden in kiosk mode and on T650P, DX8000, SunMi P3, PAX A920P and SunMi P2 SE models
        boolean is650Dx8000ota_UpdateVisible = !isKioskModeEnabled && (!DeviceSpecificsHelper.isModelT650PCompatible() && !DeviceSpecificsHelper.isModelDx8000Compatible() && !DeviceSpecificsHelper.isModelSunMi_P3Compatible() && !DeviceSpecificsHelper.isModelPaxA920PCompatible() && !DeviceSpecificsHelper.isModelSunMi_P2_SECompatible());
        setMenuItemVisibility(R.id.action_ota_update, is650Dx8000ota_UpdateVisible);

        // The configurator needs a valid licence, its package installed and no active transaction.
        setMenuItemVisibility(R.id.action_launch_configurator, licenceIsValid && checkConfiguratorPackageInstalled() && !isTransactionActive());
        // The same condition is computed again in updateClerkAndConfiguratorMenuVisibility. Both
        // copies must match, or the item's visibility will depend on which method ran last.
        setMenuItemVisibility(R.id.action_launch_device_admin, licenceIsValid && !isKioskModeEnabled &&
                checkDeviceAdminPackageInstalled() && !isTransactionActive() &&
                (DeviceSpecificsHelper.isModelT650PCompatible() || DeviceSpecificsHelper.isModelDx8000Compatible() || DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()
                        || DeviceSpecificsHelper.isModelCHD7ACompatible() || DeviceSpecificsHelper.isModelCHD6800Compatible())
        );
        setMenuItemVisibility(R.id.action_clerk, licenceIsValid);

        // Changing the password needs kiosk mode off, a valid licence and kiosk-mode control to be
        // allowed.
        setMenuItemVisibility(R.id.action_change_password, !isKioskModeEnabled && licenceIsValid && KioskMode.isKioskModeControlAllowed());
        setMenuItemVisibility(R.id.action_features_settings, !isKioskModeEnabled && BizLogicFeaturesManager.getInstance().hasBizLogicFeatures());
        setMenuItemVisibility(R.id.action_reset_cloud_client, false); //hidden
        setMenuItemVisibility(R.id.action_reset_ptms_client, false); //hidden
        setMenuItemVisibility(R.id.action_cloud_client_settings, !isKioskModeEnabled); //hidden if KioskMode is enabled
        setMenuItemVisibility(R.id.action_licensing, !isKioskModeEnabled); //hidden if KioskMode is enabled
        setMenuItemVisibility(R.id.action_change_date_time, !isTransactionActive());
        // This and the second Wi-Fi item both require no active transaction and are split by
        // isEmbeddedTerminal. At most one of the two is visible.
        setMenuItemVisibility(R.id.action_wifi_settings, !isTransactionActive() && !DeviceSpecificsHelper.isEmbeddedTerminal());
        setMenuItemVisibility(R.id.action_ethernet_settings, !isTransactionActive() && checkEthernetPackageInstalled());

        setMenuItemVisibility(R.id.action_licensing, !licenceIsValid); //show if licence is not valid

        setMenuItemVisibility(R.id.action_clear_data, false);
        setMenuItemVisibility(R.id.action_change_date_time, false);
        setMenuItemVisibility(R.id.action_cloud_client_settings, !isTransactionActive());
        setMenuItemVisibility(R.id.action_wifi_settings_pm500, !isTransactionActive() && DeviceSpecificsHelper.isEmbeddedTerminal());
        setMenuItemVisibility(R.id.action_brightness, DeviceSpecificsHelper.isModelPM500Compatible());
        setMenuItemVisibility(R.id.action_restart, DeviceSpecificsHelper.isPm500PaymentAppInstalled(this)); // visible only if the PM500 payment app is installed

        //Set accessibility content descriptions
        setMenuItemContentDescription(R.id.action_licensing, "license");
        setMenuItemContentDescription(R.id.cloud, "cloud");
        setMenuItemContentDescription(R.id.action_reset_cloud_client, "reset_cloud_client");
        setMenuItemContentDescription(R.id.action_reset_ptms_client, "reset_ptms_client");
        setMenuItemContentDescription(R.id.action_cloud_client_settings, "cloud_client_settings");
        setMenuItemContentDescription(R.id.action_launch_configurator, "launch_configurator");

        setMenuItemVisibility(R.id.action_poseidron_settings, DeviceSpecificsHelper.isModelDx8000Compatible() && !isKioskModeEnabled);
        setMenuItemVisibility(R.id.action_positivesvc_settings, DeviceSpecificsHelper.isModelPaxA920PCompatible());
        setMenuItemVisibility(R.id.action_milavia_settings, DeviceSpecificsHelper.isPackageInstalled(ECROUIActivity.MILAVIA_PAYMENT_PACKAGE_NAME)&& !isKioskModeEnabled);
        // && short-circuits, so MilaviaClient is asked about its error state only when its package
        // is installed. Pm500Client is likewise queried about its login only when its payment app
        // is installed.
        boolean showMilaviaActivation = DeviceSpecificsHelper.isPackageInstalled(ECROUIActivity.MILAVIA_PAYMENT_PACKAGE_NAME) && ((MilaviaClient) MilaviaClient.getInstance()).paymentAppIsInErrorState();
        setMenuItemVisibility(R.id.action_milavia_activation, showMilaviaActivation);
        setMenuItemVisibility(R.id.action_marketpay_settings, DeviceSpecificsHelper.isPm500PaymentAppInstalled(this) && ((Pm500Client)Pm500Client.getInstance()).isPaymentAppLoggedIn());
        setMenuItemVisibility(R.id.action_tapxphone_settings, DeviceSpecificsHelper.isTapXphonePaymentAppInstalled(this) && !isKioskModeEnabled);


        // Placed after the other setters, so any child items they changed are already updated when
        // hasVisibleSubMenus reads the submenu. An empty submenu hides its parent entry.
        setMenuItemVisibility(R.id.action_advanced_settings, !isTransactionActive() && hasVisibleSubMenus(R.id.action_advanced_settings));

        setMenuItemVisibility(R.id.action_auto_tapper, AutoTapperClient.getInstance() != null);

        // ServiceManager receives the stored menu, which may still be null, to set visibility of
        // the items it owns.
        ServiceManager.updateOptionsMenuVisibilities(mOptionsMenu);
    }

    /**
     * Public so code outside this class can refresh just the configurator, device-admin and clerk
     * items without the full recompute. It does nothing before the menu exists.
     */
    public void updateClerkAndConfiguratorMenuVisibility()
    {
        boolean licenceIsValid = CodeProtection.isLicenceValid(this);
        boolean isKioskModeEnabled = KioskMode.isKioskModeEnabled(this);
        setMenuItemVisibility(R.id.action_launch_configurator, licenceIsValid && checkConfiguratorPackageInstalled() && !isTransactionActive());
        setMenuItemVisibility(R.id.action_launch_device_admin, licenceIsValid && !isKioskModeEnabled && checkDeviceAdminPackageInstalled() && !isTransactionActive() &&
                (DeviceSpecificsHelper.isModelT650PCompatible() || DeviceSpecificsHelper.isModelDx8000Compatible() || DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() || DeviceSpecificsHelper.isModelCHD6800Compatible()));
        setMenuItemVisibility(R.id.action_clerk, licenceIsValid);

    }

    private boolean checkEthernetPackageInstalled()
    {
        // Each check method asks DeviceSpecificsHelper whether one of the package-name fields is
        // installed.
        return DeviceSpecificsHelper.isPackageInstalled(ETHERNET_SETTINGS_PACKAGE_NAME);
    }

    private boolean checkConfiguratorPackageInstalled()
    {
        return DeviceSpecificsHelper.isPackageInstalled(CONFIGURATOR_PACKAGE_NAME);
    }

    private boolean checkDeviceAdminPackageInstalled() {
        return DeviceSpecificsHelper.isPackageInstalled(DEVICE_ADMIN_PACKAGE_NAME);
    }

    private void setMenuItemVisibility(int menuId, boolean visible)
    {
        // Missing menus and ids that are not in this screen's menu are ignored. This lets one
        // method set items that appear in only some of the subclasses' menu resources.
        if(mOptionsMenu != null)
        {
            MenuItem item = mOptionsMenu.findItem(menuId);
            if(item != null)
                item.setVisible(visible);
        }
    }

    private void setMenuItemContentDescription(int menuId, String description)
    {
        if(mOptionsMenu != null)
        {
            MenuItem item = mOptionsMenu.findItem(menuId);
            if(item != null)
                MenuItemCompat.setContentDescription(item, description);
        }
    }

    private boolean hasVisibleSubMenus(int menuId)
    {
        boolean hasVisibleChild = false;
        // Returns false when the menu is not created, the id is absent, or the item has no
        // submenu. Otherwise it returns whether the submenu has at least one visible item.
        if(mOptionsMenu != null)
        {
            MenuItem item = mOptionsMenu.findItem(menuId);
            if(item != null && item.hasSubMenu())
            {
                Menu submenu = item.getSubMenu();
                hasVisibleChild = submenu.hasVisibleItems();
            }

        }
        return hasVisibleChild;
    }

    //Clerk menu
    private static final Uri LayoutUri = Uri.parse("content://com.belvinia.ecroandroid.layoutProvider/Layouts");
    private static final String LayoutProvider =  "content://com.belvinia.ecroandroid.layoutProvider";

    private void onOptionsItemSelected_Clerk(int itemId)
    {
        // KEY_CLEAR is queued on the service's input stream before the dialog opens. It is sent
        // even if the user later cancels the dialog.
        if(itemId == R.id.action_clerk)
        {
            // Send the CLEAR key before opening the clerk dialog
            KeyFuncCode _keyCodeEvent = new KeyFuncCode("KEY_CLEAR");
            KeyboardEvent event = new KeyboardEvent(_keyCodeEvent, "0");
            mECROClient.getService().getUserInputStream().EnqueueEvent(event);

            ClerkDialogFragment dialog = new ClerkDialogFragment();
            // The dialog is shown through the framework FragmentManager; its result returns
            // through onClerkDialogResult.
            dialog.show(this.getFragmentManager(), "Clerk dialog");
        }
    }

    @Override
     public void onClerkDialogResult(ClerkDialogFragment dialog, boolean clerkSelected)
    {
        // A cancelled dialog sends nothing further.
        if (clerkSelected)
        {
            NativeUserInputStream userInputStream = mECROClient.getService().getUserInputStream();
            String value = dialog.getClerkNumber();
            // An empty clerk number sends no digits, but the key events after it are still queued.
            if (value.length() > 0)
                userInputStream.EnqueueKeyboardString(dialog.getClerkNumber());

            // The queue order is clerk number, then a key-0 down/up pair, then KEY_CLERK. Example:
            // clerk "12" queues "12", KeyDown 0, KeyUp 0, KEY_CLERK.
            userInputStream.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
            userInputStream.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));

            // Send the CLERK key to the backend
            KeyFuncCode _keyCodeEvent = new KeyFuncCode("KEY_CLERK");
            KeyboardEvent keyboardEvent = new KeyboardEvent(_keyCodeEvent, "0");
            userInputStream.EnqueueEvent(keyboardEvent);
        }
    }
}
