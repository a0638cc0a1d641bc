package com.belvinia.ecroandroid.ecroservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.ClearDataHelper;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;

import java.io.File;

// On ecro start, app determines if it is compatible with existing data
// and offers to clear the data if it is not.

// Data used for the check:
// * Ecro data directory existence: absence of this directory means that there is no stored data -> no version compatibility issues.
// * Compatibility ID stored in shared preferences.
// * Flavor ID (edition) - to decide that this or another edition app is updated.
public class CompatibilityChecker {
    /**
     * This string is both the preferences file name and the key of the stored compatibility id.
     */
    private static final String SharedPreferencesCompatibilityTag = "MINIPOS_COMPATIBILITY";
    private static final String SharedPreferencesFlavorKey = "MINIPOS_COMPATIBILITY_FLAVOR";

    // Check if running app is compatible with stored data and settings.
    // If not compatible clear data menu is shown
    static void checkAppCompatibility(Activity activity, Listener listener) {
        // Only a DATA directory with at least one entry counts as stored data, so an empty
        // directory never triggers the dialog.
        if (ecroDataExists(activity)) {

            // If compatibility and app flavor are not same, display corresponding alert warning.
            if (Compatibility.COMPATIBILITY_ID != getStoredCompatibilityId() || !"lv".equals(getStoredFlavorId())) {
                showCompatibilityIssueDialog(activity, listener);
            } else {
                listener.OnCompatibilityChecked(); // Else, all is fine :).
            }

        } else {
            // Ids are written only here, when no data exists. After a mismatch they stay as they
            // were until the data is cleared and the app starts again.
            setCompatibilityIdAndFlavor(); // No stored data: remember ids of the running app.
            listener.OnCompatibilityChecked();
        }
    }

    private static boolean ecroDataExists(Activity activity) {
        File data = new File(activity.getApplicationInfo().dataDir + File.separator + "DATA");
        return (data.exists() && data.list().length > 0);
    }

    private static void showCompatibilityIssueDialog(final Activity activity, final Listener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_compatibility_issue_title));
        builder.setMessage(activity.getResources().getString(R.string.app_compatibility_issue_message));

        builder.setPositiveButton(activity.getString(R.string.clear_all_minipos_data), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The listener is not called on this path; the activity finishes once the
                // clear-data request reports back.
                ClearDataHelper.requestClearAppData(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                });
            }
        });

        builder.setNegativeButton(activity.getString(R.string.btn_exit_minipos), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // In kiosk mode the app may not just finish. The user is sent to the kiosk dialog
                // if control is allowed, otherwise the caller is told the check failed.
                if (KioskMode.isKioskModeEnabled(activity)) {
                    // - Disable kiosk mode first and finish activity after - this app finishing is not allowed.
                    Toaster.ShowLong(activity, activity.getString(R.string.notice_disable_kiosk_mode));
                    if (KioskMode.isKioskModeControlAllowed()) {
                        KioskMode.openKioskModeDialog(activity);
                    } else {
                        listener.OnCompatibilityCheckFailed();
                    }
                } else {
                    activity.finish();
                }
            }
        });
        // Dismissing the dialog follows the exit path but never opens the kiosk dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (KioskMode.isKioskModeEnabled(activity)) {
                    listener.OnCompatibilityCheckFailed();
                } else {
                    activity.finish();
                }
            }
        });
        Dialog dialog = builder.create();
        // An overlay window type lets the dialog appear above other windows. From Android O,
        // TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT for this.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
    }

    private static void setCompatibilityIdAndFlavor() {
        SharedPreferences sharedPreferences = GlobalContextHelper.getContext().getSharedPreferences(SharedPreferencesCompatibilityTag, Context.MODE_PRIVATE);
        // Two separate edits, each applied asynchronously.
        sharedPreferences.edit().putInt(SharedPreferencesCompatibilityTag, Compatibility.COMPATIBILITY_ID).apply();
        sharedPreferences.edit().putString(SharedPreferencesFlavorKey, "lv").apply();
    }

    private static int getStoredCompatibilityId() {
        SharedPreferences sharedPreferences = GlobalContextHelper.getContext().getSharedPreferences(SharedPreferencesCompatibilityTag, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(SharedPreferencesCompatibilityTag, 0); // Default: 0 will not match any COMPATIBILITY_ID in app.
    }

    private static String getStoredFlavorId() {
        SharedPreferences sharedPreferences = GlobalContextHelper.getContext().getSharedPreferences(SharedPreferencesCompatibilityTag, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SharedPreferencesFlavorKey, "");
    }

    /**
     * OnCompatibilityChecked means the data can be used. OnCompatibilityCheckFailed is sent only
     * when kiosk mode blocks exiting. Paths that finish the activity call neither.
     */
    interface Listener {
        void OnCompatibilityChecked();

        void OnCompatibilityCheckFailed();
    }
}
