/*
 * Guards operator-only functions with an admin password kept as a SHA-1 hex string in the default
 * shared preferences; a hash from resources is used until one has been stored. Changing it runs a
 * chain of dialogs: the current password, then a new one checked against a resource regex, then a
 * confirmation, after which the hash is stored and logged. Checks hash the entered text the same
 * way, compare it with the stored string and log each miss. The stored hash can be exported to
 * JSON and restored from it as is, without hashing again.
 */
package com.belvinia.ecroandroid.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.CustomControls.PasswordDialog;
import com.belvinia.ecroandroid.ui.KioskMode.DeviceOwnerClient;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

//Helper class for changing and getting password used to authorise 
//operator to access some of the application's functions.
public class PasswordHelper {

    public static void requestChangePassword(final Activity activity){
        // Password changes are refused while kiosk mode is on, and the user is only told to turn
        // it off first.
        if (KioskMode.isKioskModeEnabled(activity)) {
            Toaster.ShowLong(activity, activity.getString(R.string.notice_disable_kiosk_mode));
        }else {
            PasswordDialog requestPasswordDialog = new PasswordDialog(activity);
            requestPasswordDialog.setOnPasswordDialogResultListener(new PasswordDialog.OnPasswordDialogResultListener() {
                @Override
                public void onPasswordDialogResult(final Activity activity, boolean ok) {
                    if (ok) {
                        // One EditText serves both the entry dialog and the confirmation dialog.
                        final EditText mPasswordText = new EditText(activity);
                        mPasswordText.setInputType(activity.getResources().getInteger(R.integer.password_input_type));
                        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog))
                                .setTitle(activity.getString(R.string.enter_new_password))
                                .setView(mPasswordText).setIconAttribute(android.R.attr.alertDialogIcon)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {
                                        // A View may have only one parent, so the field is
                                        // detached from the first dialog before the second dialog
                                        // takes it. Clearing it makes the confirmation start
                                        // empty.
                                        ViewGroup parent = (ViewGroup) mPasswordText.getParent();
                                        parent.removeView(mPasswordText);
                                        final String password1 = mPasswordText.getText().toString();
                                        mPasswordText.getText().clear();
                                        // matches needs the whole string to fit the regex, not
                                        // just part of it.
                                        if (isPasswordStrong(password1, activity)) {
                                            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog))
                                                    .setTitle(activity.getString(R.string.confirm_new_password))
                                                    .setView(mPasswordText).setIconAttribute(android.R.attr.alertDialogIcon)
                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int i) {
                                                            // A mismatch closes the dialog without storing
                                                            // anything or showing a message.
                                                            if (mPasswordText.getText().toString().equals(password1)) {
                                                                setAdminPassword(activity, password1);
                                                                Toaster.ShowLong(activity, activity.getResources().getString(R.string.admin_password_changed));
                                                            }
                                                        }
                                                    }).setNegativeButton(android.R.string.no, null).show();
                                        } else {
                                            Toaster.ShowLong(activity, activity.getResources().getString(R.string.password_not_strong_enough));
                                        }
                                    }
                                }).setNegativeButton(android.R.string.no, null).show();
                    }
                }
            });
            requestPasswordDialog.show();
        }

    }

    private static boolean isPasswordStrong(String password, Context context){
        return password.matches(context.getString(R.string.password_regex));
    }

    public static boolean isCorrectAdminPassword(Context context, String enteredPassword) {
        // calculateSHA1 returns null on failure, and equals(null) is false, so that case counts as
        // a wrong password.
        boolean isCorrectPassword = getAdminPassword(context).equals(calculateSHA1(enteredPassword));
        if (!isCorrectPassword){
            DeviceOwnerClient.logAdminEvent(CATEGORY_PASSWORD,"failed password attempt");
        }
        return isCorrectPassword;
    }

    public static String getAdminPassword(final Context context) {
        // Until a password has been stored, the hash from resources is returned.
        String defaultSHA1 = context.getString(R.string.default_password_hash);
        String password = PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_KEY_ADMIN_PASSWORD, defaultSHA1);

        return password;
    }

    private static void setAdminPassword(final Context context, String newPassword) {
        String newPasswordSHA1 = calculateSHA1(newPassword);

        // commit writes synchronously, so the new hash is saved before the change is logged.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_KEY_ADMIN_PASSWORD, newPasswordSHA1)
                .commit();

        DeviceOwnerClient.logAdminEvent(CATEGORY_PASSWORD,"Password changed");
    }

    /**
     * Takes a value that is already hashed, from a backup, so it is stored without hashing again;
     * hashing it a second time would make the old password fail.
     */
    private static void restoreAdminPassword(final Context context, String passwordHash) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_KEY_ADMIN_PASSWORD, passwordHash)
                .commit();

        DeviceOwnerClient.logAdminEvent(CATEGORY_PASSWORD,"Password restored from backup");
    }


    /**
     * Exports only the stored hash, under the same key used in preferences, which is the key
     * fromJSON reads back.
     */
    public static JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            String password = getAdminPassword(GlobalContextHelper.getContext());
            jsonObject.put(PREF_KEY_ADMIN_PASSWORD, password);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static boolean fromJSON(JSONObject jsonObject) {
        try {
            // getString throws JSONException when the key is absent, so the method returns false
            // and the stored password stays unchanged.
            String passwordHash = jsonObject.getString(PREF_KEY_ADMIN_PASSWORD);
            restoreAdminPassword(GlobalContextHelper.getContext(), passwordHash);
        }catch (JSONException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static String calculateSHA1(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            // Text that fits in ISO-8859-1 is hashed as those bytes, and anything else as UTF-8.
            // For example, "café" gives four bytes with é as one byte, while text containing "€"
            // is hashed as UTF-8. Stored hashes depend on this choice, so changing it would make
            // existing passwords fail.
            byte[] bytes = text.getBytes(Charset.forName("iso-8859-1").newEncoder().canEncode(text) ? "iso-8859-1" : "UTF-8");
            digest.update(bytes, 0, bytes.length);
            return Convert.bytesToHexStr(digest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when SHA-1 or the charset is unavailable.
        return null;
    }

    /**
     * Category passed with every admin event this class logs.
     */
    private static String CATEGORY_PASSWORD = "Password";
    private static final String PREF_KEY_ADMIN_PASSWORD = "ADMIN_PASSWORD";

}
