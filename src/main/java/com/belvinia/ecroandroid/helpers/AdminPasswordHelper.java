/*
 * Manages the admin password as a hex SHA-1 digest kept in the default shared preferences under
 * one key, falling back to a digest from string resources when nothing is stored. checkPassword
 * hashes the candidate and compares it with the stored digest, logging each mismatch.
 * changePassword takes the user through a confirm dialog, an entry prompt checked against a regex
 * resource, and a second prompt that must repeat the same text before the new digest is written.
 * toJson and fromJson copy the stored digest out and back in as it is, so the exported JSON holds
 * only the digest.
 */
package com.belvinia.ecroandroid.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvinia.androidlib.LibUtils;
import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.CustomControls.ConfirmDialog;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.KioskMode.KioskModeController;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminPasswordHelper {
  private static String TAG = "Password";
  private static final String ADMIN_PASSWORD_KEY = "ADMIN_PASSWORD";

  /**
   * Returns the stored digest, or the resource default when the key is absent, so checkPassword
   * has something to compare against before any password has been changed.
   */
  private static String getStoredPasswordHash(final Context context) {
	  return PreferenceManager.getDefaultSharedPreferences(context).getString(ADMIN_PASSWORD_KEY,
			  context.getString(R.string.default_password_hash));
  }

  public static boolean checkPassword(Context context, String password) {
    // Comparing digests means hashPassword must produce the same bytes and hex format that were
    // stored; a null from hashPassword makes equals return false.
    boolean result = getStoredPasswordHash(context).equals(hashPassword(password));

	if (!result) {
		KioskModeController.log(TAG,"failed password attempt");
	}

    return result;
  }

	public static void changePassword(final Activity activity) {
		// Changing the password is refused while kiosk mode is on, and a toast tells the user to
		// disable it first.
		if (KioskMode.isKioskModeEnabled((Context) activity)) {
    	ToastHelper.showLongToast(activity, activity.getString(R.string.notice_disable_kiosk_mode));
    } else {
      ConfirmDialog confirmDialog = new ConfirmDialog(activity);

      confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onResult(final Activity dialogActivity, boolean confirmed) {
          // Only a positive answer to ConfirmDialog opens the password prompts; a negative one
          // does nothing.
          if (confirmed) {
            // text input for the new admin password
            final EditText oldPassword = new EditText(dialogActivity);
            // The input type comes from an integer resource, so how the field masks its text is
            // set there.
            oldPassword.setInputType(dialogActivity.getResources().getInteger(R.integer.password_input_type));

            // prompt to enter password
            AlertDialog.Builder enterDialog = new AlertDialog.Builder(dialogActivity);
            enterDialog.setTitle(dialogActivity.getString(R.string.enter_new_password))
                    .setView(oldPassword)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int whichButton) {
                        ((ViewGroup) oldPassword.getParent()).removeView(oldPassword);
                        final String newPassword = oldPassword.getText().toString();
                        // Clearing the field leaves it empty for the confirmation entry, while
                        // newPassword keeps the first value.
                        oldPassword.getText().clear();

                        final Activity activity = dialogActivity;

						// A password that fails the regex ends the flow here with a toast, and no
						// confirmation dialog is shown.
						if (isPasswordStrong(newPassword, activity)==false) {
							ToastHelper.showLongToast(activity, activity.getResources().getString(R.string.password_not_strong_enough));

							return;
						}

                        // prompt to confirm
                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity);
                        confirmDialog.setTitle(activity.getString(R.string.confirm_new_password))
                                .setView(oldPassword)
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int whichButton) {
                                    String passwordConfirmed = oldPassword.getText().toString();

                                    // If the two entries differ, the dialog just closes: nothing
                                    // is stored and no toast is shown.
                                    if (passwordConfirmed.equals(newPassword)) {
                                      // change password
                                      storePasswordHash(activity, newPassword);
                                      ToastHelper.showLongToast(activity, activity.getResources().getString(R.string.admin_password_changed));
                                    }
                                  }
                                })
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                      }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
          }
        }
      });

      confirmDialog.show();
    }
  }

  /**
   * String.matches needs the whole password to match the regex resource, not a substring; for
   * example ".{8,}" accepts "abcdefgh" and rejects "abc".
   */
  private static boolean isPasswordStrong(String password, Context context) {
    String regex = context.getString(R.string.password_regex);
    return password.matches(regex);
  }

  private static String hashPassword(String password) {
    String result = null;

    try {
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      // Uses ISO-8859-1 when every character fits and UTF-8 otherwise, so "é" hashes as the single
      // byte 0xE9 rather than UTF-8's two bytes; stored digests depend on this choice.
      byte[] bytes = password.getBytes(Charset.forName("iso-8859-1").newEncoder().canEncode(password) ? "iso-8859-1" : "UTF-8");
      md.update(bytes, 0, bytes.length);
      result = LibUtils.toHexString(md.digest());
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Null when SHA-1 or the charset is unavailable, since the catch leaves result unset.
    return result;
  }

  private static void storePasswordHash(Context context, String password) {
    String passwordHash = hashPassword(password);

    // commit writes synchronously, so the new digest is saved before the change is logged.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ADMIN_PASSWORD_KEY, passwordHash).commit();
	  KioskModeController.log(TAG, "Password changed");
  }

  public static JSONObject toJson() {
    JSONObject result = new JSONObject();

    try {
      result.put(ADMIN_PASSWORD_KEY, getStoredPasswordHash(ContextHolder.getContext()));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  public static boolean fromJson(JSONObject json) {
    try {
      // The string is stored verbatim, so it must already be a digest in hashPassword's format; if
      // the key is missing, getString throws, false is returned, and the stored value is left
      // alone.
      restorePasswordHash(ContextHolder.getContext(), json.getString(ADMIN_PASSWORD_KEY));
    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  private static void restorePasswordHash(Context context, String passwordHash) {
	  PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ADMIN_PASSWORD_KEY, passwordHash).commit();
	  KioskModeController.log(TAG, "Password restored from backup");
  }
}
