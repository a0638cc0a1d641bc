/*
 * Runs the over-the-air update of this app from a retained fragment. CheckForUpdate starts one
 * catalog download at a time. The catalog callback takes the first entry for this device model
 * with locale lv, customer noCustomer and mode cloud, compares its version with the installed one,
 * and asks the user to confirm. Confirming starts UpdateApp, which downloads the APK into the
 * public Downloads folder behind a progress dialog and then opens the system installer. The tasks
 * live in static fields so that a reattached fragment can find a running download and rebuild its
 * dialog; mActivity holds the current host and is null while detached.
 */
package com.belvinia.ecroandroid.Features.OTA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.Android.SystemInfo;
import com.belvinia.androidlib.Android.Version;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OTAUpdateFragment extends Fragment implements OTAGetCatalogFile.CatalogFileDownloadListener {
    private Activity mActivity;
    private boolean checkForUpdateStarted = false;
    /**
     * Static so that they outlive any one fragment instance; onAttach and CheckForUpdate read
     * them.
     */
    private static UpdateApp mUpdateApp;
    private static OTAGetCatalogFile mGetCatalog;
    /**
     * Length of the current download: reset to 0 by each new UpdateApp, then set from the server,
     * where -1 means no length was sent.
     */
    private static int mDownloadableFileLength = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain this fragment
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // If a download is still running and its dialog was showing, onPreExecute is rerun to
        // replace the old dialog with one on the new activity.
        if (mUpdateApp != null) {
            if (mUpdateApp.getStatus() == AsyncTask.Status.RUNNING) {
                if (!mUpdateApp.isCancelled()) {
                    if (mUpdateApp.isDialogShowing()) {
                        mUpdateApp.onPreExecute();
                    }
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onGetCatalogFile(CatalogItem[] catalog) {
        CatalogItem latestVersion = null;
        for (CatalogItem item : catalog) {
            // The first match wins, so catalog order decides which entry is offered, not the
            // highest version; Build.MODEL must equal Model exactly.
            if (Build.MODEL.equals(item.Model) && "lv".equals(item.Locale) && "noCustomer".equals(item.Customer) && "cloud".equals(item.Mode)) {
                latestVersion = item;
                break;
            }
        }
        if (latestVersion == null) {
            {
                showInfoDialog(getString(R.string.update_not_available));
                return;
            }
        }
        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            String installedVersion = pInfo.versionName;
            Version version1 = new Version(latestVersion.VersionName);
            Version version2 = new Version(installedVersion);

            // Only a catalog version that compares as greater offers an update; an equal or lower
            // one reports the app as up to date.
            if (version1.compareTo(version2) > 0) {
                showConfirmDialog(latestVersion);
            } else {
                showInfoDialog(getString(R.string.update_version_up_to_date));
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mActivity non-null both when called and when the posted block runs, since the builder
     * reads it at that later point.
     */
    private void showConfirmDialog(CatalogItem latestVersion) {
        new Handler(mActivity.getMainLooper()).post(() -> {
            new AlertDialog.Builder(mActivity)
                    .setTitle("miniPOS update.")
                    .setMessage(String.format(getString(R.string.update_confirm_dialog), latestVersion.VersionName))
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_confirm, (dialog, whichButton) -> {
                        // Confirm is the only path that starts a download; the dialog can't be
                        // dismissed by tapping outside it.
                        OTAUpdateFragment.this.startNewUpdate(latestVersion);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.button_cancel, (dialog, whichButton) -> dialog.dismiss()).show();
        });
    }

    private void showInfoDialog(String text) {
        new Handler(mActivity.getMainLooper()).post(() -> {
            new AlertDialog.Builder(mActivity)
                    .setTitle("miniPOS update.")
                    .setMessage(text)
                    .setCancelable(true)
                    .setPositiveButton(R.string.button_confirm, (dialog, whichButton) -> dialog.dismiss()).show();
        });
    }

    @Override
    public void onGetCatalogFileError(String err) {
        // Shows the exception message inside the update_check_fail text; this also runs on the
        // worker thread.
        showInfoDialog(String.format(getString(R.string.update_check_fail), err));
    }

    //function GetCatalogFileUrl returns url (http) of the file list json file
    private String GetCatalogFileUrl() {
        return getString(R.string.ota_server_url) + "/terminal/softwarelist.json";
    }
    private String getUpdateUrlFromCatalogItem(CatalogItem item) {
        // FilePath from the catalog is taken as relative to the server's /terminal/ folder.
        return getString(R.string.ota_server_url) + "/terminal/" + item.FilePath;
    }

    //function getUpdateURL() returns a default url (http) of the apk file depending on the hardware (PM500 or not PM500)
    //call this function only if you truly know what url you need!
    private String getUpdateURL() {
        String fileName = "miniPOS-lv-release.apk";
        String signedFileName = "pm500_signed_miniPOS-lv-release.apk";
        String defaultURL = getString(R.string.ota_server_url) + "/terminal/LV/202305/";

        if (DeviceSpecificsHelper.isModelPM500Compatible()) {
            defaultURL += signedFileName;
        } else {
            defaultURL += fileName;
        }

        return defaultURL;
    }

    /**
     * Ignores calls while the previous catalog task is still pending or running. Once that task
     * has finished or been cancelled, a new task is built, because an AsyncTask can be executed
     * only once.
     */
    public void CheckForUpdate() {
        if (checkForUpdateStarted) {
            if (mGetCatalog.getStatus() == AsyncTask.Status.FINISHED) {
                checkForUpdateStarted = false;
            }
            if (mGetCatalog.isCancelled()) {
                checkForUpdateStarted = false;
            }
        }
        if (!checkForUpdateStarted) {
            mGetCatalog = new OTAGetCatalogFile();
            mGetCatalog.setListener(this);
            mGetCatalog.execute(GetCatalogFileUrl());
            checkForUpdateStarted = true;
        }
    }

    /**
     * Downloads the update APK and starts its installation.
     */
    private class UpdateApp extends AsyncTask<String, Integer, Exception> {
        private final String UPDATE_FILE_NAME = "ECROAndroid_Update.apk";
        private ProgressDialog mProgressDialog;

        public UpdateApp() {
            // Starts each download with a length of 0; onPreExecute uses this value as the bar's
            // maximum.
            mDownloadableFileLength = 0;
        }

        private String getUpdatePath() {
            // The APK is written here and reopened from the same path for installation.
            File pathFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            return pathFile.getAbsolutePath();
        }

        public boolean isDialogShowing() {
            if (mProgressDialog != null)
                return mProgressDialog.isShowing();
            else return false;
        }

        /**
         * Runs on the main thread at execute and again from onAttach after reattachment; it
         * returns with no dialog while the fragment is detached.
         */
        @Override
        protected void onPreExecute() {
            if (mActivity == null) return;

            if (mProgressDialog != null) mProgressDialog.dismiss();
            mProgressDialog = null;

            mProgressDialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setOwnerActivity(mActivity);

            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("miniPOS update.");
            mProgressDialog.setMessage("Connecting...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            // After reattachment this restores the length already read from the server.
            mProgressDialog.setMax(mDownloadableFileLength);
            mProgressDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    "Continue in background",
                    (dialogInterface, i) -> Toaster.ShowLong(mActivity, "Download continues in background."));

            mProgressDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Cancel download",
                    (dialog, which) -> {
                        // cancel(true) interrupts the worker and makes isCancelled true, so the
                        // loop stops before the next chunk and onPostExecute is not called.
                        cancel(true);
                        mProgressDialog.dismiss();
                    });

            mProgressDialog.show();
        }

        @Override
        protected Exception doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // Read as soon as the connection is open; it is -1 when the server sends no
                // Content-Length.
                mDownloadableFileLength = connection.getContentLength();
                mProgressDialog.setMax(mDownloadableFileLength);

                File path = new File("" + getUpdatePath());
                path.mkdirs();

                File file = new File(path, UPDATE_FILE_NAME);
                // Any earlier file with the same name is deleted before writing.
                if (file.exists()) file.delete();

                FileOutputStream os = new FileOutputStream(file);
                InputStream is = null;
                try {
                    is = connection.getInputStream();

                    byte[] buffer = new byte[16192];
                    int bytesRead;
                    int downloadedBytes = 0;
                    // Publishes the running byte total, so two full reads report 16192 and then
                    // 32384.
                    while ((bytesRead = is.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return null;
                        }
                        downloadedBytes += bytesRead;
                        publishProgress(downloadedBytes);

                        os.write(buffer, 0, bytesRead);
                        // An interrupt from cancel(true) surfaces here as InterruptedException,
                        // and the outer catch returns it.
                        Thread.sleep(1);
                    }
                } finally {
                    // File, stream and connection are closed on every exit, including the
                    // cancelled return.
                    os.close();
                    if (is != null) is.close();
                    connection.disconnect();
                }

                file = new File(getUpdatePath() + "/" + UPDATE_FILE_NAME);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apk = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".fileProvider", file);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apk);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mActivity.startActivity(intent);

                } else {
                    Uri apk = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apk, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Skips the update once the owning activity is destroyed or the dialog has been
            // closed.
            if (mProgressDialog.getOwnerActivity().isDestroyed()) return;
            if (!mProgressDialog.isShowing()) return;

            {
                mProgressDialog.setMessage("Downloading...");
                mProgressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Exception ret) {
            // Runs on the main thread only for a download that was not cancelled; errors are
            // always logged but shown only while the fragment is attached.
            if (ret != null) {
                String err = ret.getMessage();
                Log.e("UpdateAPP", "Update error! " + err);
            }
            if (mActivity != null) {
                if (mProgressDialog != null) if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                if (ret != null) showInfoDialog(String.format(getString(R.string.update_check_fail), ret.getMessage()));
            }
        }
    }

    /**
     * Builds the query from the board id B and the Android ID A: with both it is
     * ?board_id=B&android_id=A, with only A it becomes ?&android_id=A, and with neither there is
     * no query.
     */
    private void startNewUpdate(CatalogItem latestVersion) {
        mUpdateApp = new UpdateApp();

        String serialNumber = PeripheralInfo.GetBoardIdStr();
        String androidId = SystemInfo.getAndroidID(mActivity);

        String parameters = "";
        if (serialNumber.length() > 0) parameters += "board_id=" + serialNumber;
        if (androidId.length() > 0) {
            parameters += "&";
            parameters += "android_id=" + androidId;
        }
        if (parameters.length() > 0) parameters = "?" + parameters;

        String url = getUpdateUrlFromCatalogItem(latestVersion) + parameters;

        mUpdateApp.execute(url);
    }
}
