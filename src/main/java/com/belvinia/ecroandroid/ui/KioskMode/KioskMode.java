/*
 * Static control point for kiosk mode. It decides per device model whether kiosk mode is supported
 * or forced and whether the home activity must be the launcher. It stores the on/off choice in
 * default shared preferences and applies it through lock task mode or a status-bar-blocking
 * overlay. Support on unlisted models comes from DeviceOwnerClient's restriction result, and
 * forcing comes from KioskModeControlBase. Each setKioskModeEnabled call that passes its installer
 * and support checks stores the flag and notifies registered listeners.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belvinia.ecroandroid.Features.DeviceOwnerInstaller;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.CustomControls.PasswordDialog;

import java.util.ArrayList;
import java.util.List;

public class KioskMode {
    private static final String TAG = "KioskMode";

    private static final String PREF_KEY_KIOSK_MODE = "kiosk_mode_on";

    /**
     * Cached by detectDefaultLauncher and stale until that runs again.
     */
    private static boolean mIsMiniPosDefaultLauncher;

    /**
     * Static, so listeners stay registered for the process lifetime unless removed; adding the
     * same listener twice keeps both entries.
     */
    private static ArrayList<Listener> mKioskModeListeners = new ArrayList<>();

    private static KioskModeControlBase mKioskModeControl = KioskModeControlBase.getInstance();

    public interface Listener {
        void onKioskModeEnabledChanged();
    }

    public static void addKioskModeListener(Listener listener) {
        mKioskModeListeners.add(listener);
    }

    /**
     * Removes only the first entry that is the same object as listener (reference comparison, not
     * equals).
     */
    public static void removeKioskModeListener(Listener listener) {
        for(int i = 0; i < mKioskModeListeners.size(); i++) {
            if(mKioskModeListeners.get(i) == listener) {
                mKioskModeListeners.remove(i);
                break;
            }
        }
    }

    protected static void notifyKioskModeListeners() {
        // A copy: a listener may remove itself while it is notified.
        for(Listener l : new ArrayList<>(mKioskModeListeners)) {
            l.onKioskModeEnabledChanged();
        }
    }

    /**
     * Three tiers: listed unsupported models return false, listed supported models return true,
     * and all others defer to the live DeviceOwnerClient's restriction result, or return false
     * when no client exists.
     */
    public static boolean isKioskModeSupported() {
        if(DeviceSpecificsHelper.isModelRockChipCompatible() ||
                DeviceSpecificsHelper.isModelPaxA920PCompatible() ||
                DeviceSpecificsHelper.isModelPAXA3700Compatible() ||
                DeviceSpecificsHelper.isModelIMinFalcon1Compatible()) {
            return false;
        }

        if(DeviceSpecificsHelper.isModelDx8000Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
                DeviceSpecificsHelper.isModelT650PCompatible() ||
            DeviceSpecificsHelper.isModelDx8000Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            return true;
        }

        DeviceSpecificsHelper.isModelCHD7ACompatible();

        DeviceOwnerClient deviceOwnerClient = DeviceOwnerClient.getInstance();
        if(deviceOwnerClient != null) {
            return deviceOwnerClient.isKioskModeSupported();
        }
        return false;
    }

    /**
     * Reports only the stored choice; it checks neither support nor whether the mode is actually
     * applied.
     */
    public static boolean isKioskModeEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KEY_KIOSK_MODE, false);
    }

    /**
     * Refreshes the launcher cache first. While the installer runs, or on unsupported models, it
     * returns without storing or notifying. With the PM500 payment app installed the status-bar
     * overlay is used; on the lock-task models startLockTask/stopLockTask is used; other supported
     * models only store the flag.
     */
    public static void setKioskModeEnabled(Activity context, boolean isEnabled) {
        try {
            detectDefaultLauncher(context);

            if (DeviceOwnerInstaller.IsRunning())
                return;
            if (!isKioskModeSupported())
                return;

            if (DeviceSpecificsHelper.isPm500PaymentAppInstalled(context)) {
                if (isEnabled) {
                    preventStatusBarExpansion(context);
                } else {
                    allowStatusBarExpansion();
                }
            } else if (DeviceSpecificsHelper.isModelCHD6800Compatible() || DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible()) {
                if (isEnabled)
                    context.startLockTask();
                else
                    context.stopLockTask();
            }
        } catch (Exception e) {
            // A failure while applying is logged, but the choice is still stored and listeners are
            // notified below.
            Log.e(TAG, "Failed to enable/disable kiosk mode");
            e.printStackTrace();
        }

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_KEY_KIOSK_MODE, isEnabled).apply();

        notifyKioskModeListeners();
    }

    /**
     * Only re-applies an enabled mode at startup; a stored false leads to no call.
     */
    public static void handleAppStartup(Activity activity) {
        if(isKioskModeEnabled(activity)) {
            setKioskModeEnabled(activity, true);
        }
    }

    /**
     * The dialog cannot be cancelled. A wrong password opens nothing and only notifies listeners,
     * leaving the stored flag unchanged.
     */
    public static void openKioskModeDialog(Activity activity) {
        PasswordDialog passwordDialog = new PasswordDialog(activity);
        passwordDialog.setCancelable(false);
        passwordDialog.setOnPasswordDialogResultListener(new PasswordDialog.OnPasswordDialogResultListener() {
            @Override
            public void onPasswordDialogResult(Activity activity, boolean correctPassword) {
                if (correctPassword) {
                    KioskModeDialog kioskModeDialog = new KioskModeDialog(activity);
                    kioskModeDialog.setCancelable(false);
                    kioskModeDialog.show();
                } else {
                    notifyKioskModeListeners();
                }
            }
        });
        passwordDialog.show();
    }

    /**
     * True only when kiosk mode is supported and KioskModeControlBase grants access.
     */
    public static boolean isKioskModeControlAllowed() {
        if (isKioskModeSupported()) {
            return mKioskModeControl.accessAllowed();
        }
        return false;
    }

    /**
     * Only the listed models consult KioskModeControlBase; every other model is never forced.
     */
    static boolean isKioskModeForced() {
        if(DeviceSpecificsHelper.isModelCHD6800Compatible() || DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() || DeviceSpecificsHelper.isModelT650PCompatible() ||
                DeviceSpecificsHelper.isModelDx8000Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            return mKioskModeControl.isForced();
        }

        return false;
    }

    /**
     * Uses the same kind of model gate as isKioskModeForced and asks KioskModeControlBase whether
     * the home activity is forced.
     */
    static boolean isHomeActivityForced() {
        if(DeviceSpecificsHelper.isModelT650PCompatible() ||
            DeviceSpecificsHelper.isModelDx8000Compatible() ||
            DeviceSpecificsHelper.isModelCHD6800Compatible() || DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() ||
                DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            return mKioskModeControl.isHomeActivityForced();
        }

        return false;
    }


    /**
     * Enables kiosk mode if it was enabled before or is forced, otherwise disables it.
     */
    public static void enableKioskModeIfNecessary(Activity activity) {
        // Forced mode wins over a stored false: stored false with forced true enables it, and both
        // false disables it.
        setKioskModeEnabled(activity, isKioskModeEnabled(activity)|| KioskMode.isKioskModeForced());
    }

    /**
     * Returns true if the home activity is not forced, the model does not need it,
     * or mini pos is the default launcher.
     */
    public static boolean isCorrectDefaultLauncher() {
        // Example: a PM500-compatible device with both forced and the app not the default launcher
        // gives true, false and false, so the result is false.
        boolean homeActivityForcedToBeDefaultLauncher = KioskMode.isKioskModeForced() && KioskMode.isHomeActivityForced();


        // True for models outside this list, which makes the check pass for them.
        boolean forceHomeActivity = !(DeviceSpecificsHelper.isModelPM500Compatible() ||DeviceSpecificsHelper.isModelDx8000Compatible() || DeviceSpecificsHelper.isModelT650PCompatible() ||
                DeviceSpecificsHelper.isModelCHD7ACompatible() ||
                DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P2_SECompatible());

        // On CHD6800 the outcome depends on isJ34On instead of the list.
        if(DeviceSpecificsHelper.isModelCHD6800Compatible()) {forceHomeActivity = DeviceSpecificsHelper.isJ34On();}

        return !homeActivityForcedToBeDefaultLauncher || forceHomeActivity || mIsMiniPosDefaultLauncher;
    }


    /**
     * Stores whether mini pos is the default home launcher.
     */

    public static void detectDefaultLauncher(Context context) {
        mIsMiniPosDefaultLauncher = isMyAppLauncherDefault(context);
    }

    /*
        Returns true if mini pos still has to be set as the default launcher
     */
    public static boolean NeedsToSetMiniPosDefaultLauncher() {
        // Returns false at once when the cache says the app is already default or
        // KioskModeControlBase does not force the home activity; unlike isCorrectDefaultLauncher,
        // it does not consult isKioskModeForced.
        boolean NeedsToSetMiniPosDefaultLauncher = !mIsMiniPosDefaultLauncher && mKioskModeControl.isHomeActivityForced();
        if(!NeedsToSetMiniPosDefaultLauncher) {
            return false;
        }

        // After that, the result is true only for the listed models, or on CHD6800 when isJ34On is
        // false.
        boolean homeActivityNotForced = !(DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelDx8000Compatible() || DeviceSpecificsHelper.isModelT650PCompatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() ||
                DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P2_SECompatible());
        if(DeviceSpecificsHelper.isModelCHD6800Compatible()) {
            homeActivityNotForced = DeviceSpecificsHelper.isJ34On();
        }

        return !homeActivityNotForced;
    }

    private static boolean isMyAppLauncherDefault(final Context context) {
        // On API 29 and later the HOME role answers directly. If the role service is missing or
        // the role is unavailable, the preferred-activity check below is used.
        if(Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            if(roleManager != null) {
                if (roleManager.isRoleAvailable(RoleManager.ROLE_HOME)) {
                    return roleManager.isRoleHeld(RoleManager.ROLE_HOME);
                }
            }
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);

        final String myPackageName = context.getPackageName();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = (PackageManager) context.getPackageManager();

        // You can use name of your package here as third argument
        packageManager.getPreferredActivities(filters, activities, null);

        // The preferred activities for MAIN/HOME are collected from all packages, and any entry
        // from this package counts as default.
        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a transparent, full-width window at the top, as tall as the system status_bar_height
     * dimension (0 if not found), that consumes touches there so the status bar cannot be pulled
     * down. The view is added once; later calls only make it visible again.
     */
    static void preventStatusBarExpansion(Activity context) {
        WindowManager manager = ((WindowManager) GlobalContextHelper.getContext().getSystemService(Activity.WINDOW_SERVICE));

        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        localLayoutParams.gravity = Gravity.TOP;
        // Not focusable, so key input still goes to the app; not touch-modal, so touches outside
        // the strip reach the windows below.
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |

                // this is to enable the notification to recieve touch events
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |

                // Draws over status bar
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            localLayoutParams.height = context.getResources().getDimensionPixelSize(resId);
        } else {
            localLayoutParams.height = 0;
        }

        localLayoutParams.format = PixelFormat.TRANSPARENT;

        if(mStatusBarView == null) {
            mStatusBarView = new customViewGroup(context);
            manager.addView(mStatusBarView, localLayoutParams);
        } else {
            mStatusBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay instead of removing it, so preventStatusBarExpansion can reuse it; it
     * expects that method to have created the view.
     */
    static void allowStatusBarExpansion() {
        mStatusBarView.setVisibility(View.GONE);
    }

    private static customViewGroup mStatusBarView;

    /**
     * Empty view group with no children to lay out; because it intercepts every touch, touches
     * that land on it are consumed.
     */
    private static class customViewGroup extends ViewGroup {
        public customViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Intercepted touch!
            return true;
        }
    }
}
