/*
 * Downloads an APK update in a background AsyncTask and hands the file to the system package
 * installer, showing a horizontal progress dialog in the meantime. The task and the expected byte
 * count are static, so they outlive any one fragment or activity. The retained fragment only swaps
 * its activity reference on attach and detach. resumeUpdate either starts a new task through
 * startDownload, which appends device-id query parameters to the URL, or rebuilds the dialog for a
 * task that is still running.
 */
package com.belvinia.ecroandroid.licensing.net;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.belvinia.androidlib.Android.DeviceIds;
import com.belvinia.androidlib.Android.SystemInfo;
import com.belvinia.androidlib.toast.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Retained fragment that downloads the application update and starts its installation.
 */
public class UpdateFragment extends Fragment
{
    /**
     * Set in onAttach and nulled in onDetach; onPreExecute and handleResult return early while it
     * is null.
     */
    private Activity activity;

    /**
     * Expected download length, which becomes the dialog maximum. Each new UpdateTask resets it to
     * 0, and download sets it from the response.
     */
    private static int totalBytes = 0;
    /**
     * Static so a running download survives the fragment being recreated; resumeUpdate and
     * onAttach inspect it.
     */
    private static UpdateTask task = null;

    /**
     * Returns any exception instead of throwing it, so the UI thread can report it.
     */
    private class UpdateTask extends AsyncTask<String, Integer, Exception>
    {
        /**
         * Progress dialog that will show update progress
         */
        private ProgressDialog progressDialog;
        private final String fileName;

        public UpdateTask()
        {
            fileName = "ECROAndroid_Update.apk";
            totalBytes = 0;
        }

        //=========================================================================================
        // This is the background thread code (executing on a separate thread).
        //=========================================================================================
        @Override
        protected Exception doInBackground(String... someVargs)
        {
            return download(someVargs);
        }

        //=========================================================================================
        // This is the UI thread resume - that handles the results.
        //=========================================================================================
        @Override
        protected void onPostExecute(Exception result)
        {
            // AsyncTask skips this for a cancelled task, so a cancelled download shows no failure
            // toast.
            handleResult(result);
        }

        //=========================================================================================
        // This is the UI thread pre-execute code.
        //=========================================================================================
        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute()
        {
            if (activity == null)
            {
                return;
            }

            // onAttach and resumeUpdate also call this method directly to rebuild the dialog, so
            // the previous activity's dialog must be dismissed first.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            progressDialog=null;

            progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("miniPOS update.");
            progressDialog.setMessage("Connecting...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // This is 0 for a fresh task. When the dialog is rebuilt mid-download, it carries the
            // length already read.
            progressDialog.setMax(totalBytes);

            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Continue in background", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    ToastHelper.showLongToast(activity, "Download continues in background.");
                }
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel download", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // cancel(true) also interrupts the worker, so the read or sleep in download
                    // may throw; that result is never reported because the task is cancelled.
                    cancel(true);
                    progressDialog.dismiss();
                }
            });

            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            updateProgress(values);
        }

        /**
         * Connects, reads the length, prepares an empty file in the public Downloads directory,
         * copies the body in 2048-byte chunks, then opens the installer. It returns null for
         * success or cancellation and the caught exception otherwise.
         */
        private Exception download(String... someVargs)
        {
            HttpURLConnection update = null;
            FileOutputStream output = null;
            InputStream input = null;
            try
            {
                //update system package
                URL url = new URL(someVargs[0]);

                update = (HttpURLConnection) url.openConnection();
                update.setRequestMethod("GET");
                update.setDoOutput(true);
                update.connect();

                // getContentLength gives -1 when the server sends no length, and that value then
                // becomes the dialog maximum.
                totalBytes = update.getContentLength();
                progressDialog.setMax(totalBytes);

                String dir = getDownloadDir();

                File storagePath = new File(dir);
                storagePath.mkdirs();

                File file = new File(storagePath, fileName);
                if (file.exists())
                    file.delete();

                output = new FileOutputStream(file);
                input = update.getInputStream();

                byte[] buffer = new byte[2048];
                int len = 0, size = 0;
                while ((len = input.read(buffer)) != -1)
                {
                    if (isCancelled())
                    {
                        output.close();
                        input.close();
                        return null;
                    }

                    size += len;
                    // Publishes the running total, not the chunk size: chunks of 2048, 2048 and
                    // 500 bytes report 2048, 4096 and 4596.
                    publishProgress(size);
                    output.write(buffer, 0, len);
                    Thread.sleep(1);

                }

                output.close();
                input.close();

                // Both streams are closed before this, so the installer sees the complete file.
                // The URI rebuilds the same path from getDownloadDir and fileName.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(getDownloadDir() +"/"+ fileName)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

                return null;
            }
            catch (Exception e)
            {
                return e;
            }
            finally
            {
                // Runs on every path, including the cancel return and exceptions, so an opened
                // connection is disconnected; close errors are ignored because the result is
                // already decided.
                try
                {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                }
                catch (IOException ignored)
                {
                }
                if (update != null)
                    update.disconnect();
            }
        }

        private String getDownloadDir()
        {
            return android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }

        /**
         * The error is logged even with no activity attached. Only with an activity is the dialog
         * dismissed and a failure toast shown, and a null result produces no toast.
         */
        protected void handleResult(Exception result)
        {
            if (result != null)
                Log.e("UpdateAPP", "Update error! "+result.getMessage());


            if (activity == null)
                return;

            try
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (result != null)
                    ToastHelper.showShortToast(activity, "Update failed! Reason: "+result.getMessage());
            }
            finally
            {

            }
        }

        protected void updateProgress(Integer... values)
        {
            // Assumes onPreExecute already created the dialog.
            if (progressDialog.getOwnerActivity().isDestroyed())
                return;

            if (progressDialog.isShowing())
            {
                progressDialog.setMessage("Downloading...");
                // values[0] is the cumulative byte count, measured against the maximum taken from
                // totalBytes.
                progressDialog.setProgress(values[0]);
            }
        }

        /**
         * False when no dialog exists, for example when onPreExecute returned early without an
         * activity.
         */
        public boolean isDialogShowing () {
            if (progressDialog != null)
                return progressDialog.isShowing();

            return false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        // A new activity gets a fresh dialog only if the old one was still showing. A download
        // sent to the background with the positive button, which closes the dialog, stays without
        // one.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING && !task.isCancelled()
                && task.isDialogShowing())
            task.onPreExecute();
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // retain this fragment
        setRetainInstance(true);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the reference lets the old activity go while the retained fragment and the
        // static task live on.
        activity = null;
    }



    /**
     * Compares pairs of string literals, so the code itself fixes the result. The first matching
     * pair wins, and as written the sg branch with its cloud case matches. The final empty string
     * is returned only when no pair matches.
     */
    private String getUpdateUrl()
    {
        // select the update URL for the build flavor and build type
        if ("sg".equals("lv_Demo"))
            return "http://updates.example/POS6800/LV/DEMO/miniPOS-lvDemo-release.apk";
        if ("sg".equals("lv"))
            return "http://updates.example/POS6800/LV/201604/miniPOS-lv-release.apk";
        if ("sg".equals("ch"))
            return "http://updates.example/POS6800/CH/201604/miniPOS-ch-release.apk";
        if ("sg".equals("cz"))
            return "http://updates.example/POS6800/CZ/201604/miniPOS-cz-release.apk";
        if ("sg".equals("de"))
            return "http://updates.example/POS6800/DE/201604/miniPOS-de-release.apk";
        if ("sg".equals("dk"))
            return "http://updates.example/POS6800/DK/201604/miniPOS-dk-release.apk";
        if ("sg".equals("no"))
            return "http://updates.example/POS6800/NO/201604/miniPOS-no-release.apk";
        if ("sg".equals("ee"))
            return "http://updates.example/POS6800/EE/201604/miniPOS-ee-release.apk";
        if ("sg".equals("fi"))
            return "http://updates.example/POS6800/FI/201604/miniPOS-fi-release.apk";

        if ("sg".equals("jp_Clover"))
            return "http://updates.example/POS6800/JP_CLOVER/DEMO/201512/miniPOS-jpCloverDemo-release.apk";

        if ("sg".equals("lv_ibsc"))
            return "http://updates.example/POS6800/ibsc/demo/201604/miniPOS-ibsc-release.apk";

        if ("sg".equals("mt"))
            return "http://updates.example/POS6800/MT/201710/miniPOS-mt-release.apk";

        if ("sg".equals("au"))
            return "http://updates.example/POS6800/AU/201710/miniPOS-au-release.apk";

        if ("sg".equals("sg"))
            if("cloud".equals("cloud"))
                return "http://updates.example/POS6800/SG/201710/miniPOS-sg-cloud-release.apk";
            else
                return "http://updates.example/POS6800/SG/201710/miniPOS-sg-release.apk";

        if ("sg".equals("id"))
            if("cloud".equals("cloud"))
                return "http://updates.example/POS6800/ID/201710/miniPOS-id-cloud-release.apk";
            else
                return "http://updates.example/POS6800/ID/201710/miniPOS-id-release.apk";

        if ("sg".equals("uk"))
            if("cloud".equals("cloud"))
                return "http://updates.example/POS6800/UK/201710/miniPOS-uk-cloud-release.apk";
            else
                return "http://updates.example/POS6800/UK/201710/miniPOS-uk-release.apk";

        return "";
    }

    private void startDownload()
    {
        task = new UpdateTask();

        String url = getUpdateUrl();

        // del is the separator put before the query. Board id B1 and Android id A9 give
        // ?board_id=B1&android_id=A9, only A9 gives ?android_id=A9, and neither leaves the URL
        // unchanged.
        String query = "", del = "";

        String board_id = DeviceIds.getBoardId();
        String android_id = SystemInfo.getAndroidID(activity);

        if (board_id.length() > 0)
        {
            del = "?";
            query = "board_id=" + board_id;
        }

        if (android_id.length() > 0)
        {
            query += (del.length() == 0 ? "" : "&") + "android_id=" + android_id;
            del = "?";
        }

        ToastHelper.showLongToast(activity, "Updating from: "+url);
        // getUpdateUrl returns the same fixed value as url, which only fed the toast.
        task.execute(getUpdateUrl()+del+query);
    }

    public void resumeUpdate()
    {
        boolean run = true;
        if(task != null)
        {
            // run stays false only for a task that is pending or running and not cancelled. A
            // running download gets its dialog shown again, while a finished or cancelled one is
            // replaced by a new task.
            run = task.getStatus() == AsyncTask.Status.FINISHED;

            if(task.isCancelled())
                run = true;
        }
        //start a new download unless one is still running, else show its progress again
        if (run)
            startDownload();
        else
        {
            task.onPreExecute();
        }
    }
}
