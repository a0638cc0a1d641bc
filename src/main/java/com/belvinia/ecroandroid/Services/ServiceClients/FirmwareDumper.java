/*
 * Copies two items into a new timestamped folder on the SD card when the dump menu action is
 * chosen: the fiscal memory firmware file from a fixed USB disk path, and the running app's own
 * APK. dumpFirmwareToSDCard creates the folder, runs both copy helpers, then shows one toast and
 * one log line summing up the result. Each helper also toasts and logs its own failure and returns
 * false. The APK is found by scanning launcher activities through the package manager. start and
 * stop do nothing, so the class acts only through onOptionsItemSelected.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FirmwareDumper extends ServiceClient
{
    // -----------------------------------------------------------------------------------------------------------------
    public FirmwareDumper(Context context)
    {
        super(context);
    }

    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onOptionsItemSelected(int itemId)
    {
        // Any other menu id is ignored.
        if (itemId == R.id.action_dump_firmware)
        {
            dumpFirmwareToSDCard();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    private static final String DATE_TIME_FORMAT = "dd-MM-yyyy-HH-mm-ss";

    // -----------------------------------------------------------------------------------------------------------------
    private void dumpFirmwareToSDCard()
    {
        // The pattern joins day, month, year, hour, minute and second with hyphens and has no
        // slashes or colons, so its output works as a single folder name. Two dumps within the
        // same second land in the same folder.
        DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date today = new Date(System.currentTimeMillis());
        String dirName = DeviceSpecificsHelper.getSDCardPath() + "/FirmwareDump-" + df.format(today);
        String result;
        File dir = new File(dirName);
        // The mkdirs result is not checked. The exists test below covers both a newly made folder
        // and one that was already there.
        dir.mkdirs();
        if (dir.exists())
        {
            // The non-short-circuit & makes the APK copy run even when the firmware copy fails;
            // with && a missing firmware file would skip it. Success needs both helpers to return
            // true.
            if (dumpFiscalMemoryFirmware(dir) & dumpMiniPos(dir))
            {
                result = mContext.getString(R.string.software_firmware_dump_succeeded);
            }
            else
            {
                result = mContext.getString(R.string.software_firmware_dump_failed);
            }
        }
        else
        {
            String not_mounted_msg = mContext.getString(R.string.cant_access_sd_card);
            Toaster.ShowLong(mContext, not_mounted_msg);
            Log.e("FirmwareDump", not_mounted_msg);
            result = mContext.getString(R.string.software_firmware_dump_failed);
        }
        // This runs in both branches, so after an SD card failure the user sees two toasts in a
        // row.
        Toaster.ShowLong(mContext, result);
        Log.i("FirmwareDump", result);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // FM indicates Fiscal Memory
    private static final String FIRMWARE_PATH = "/storage/usbdisk/FIRMWARE.DAT";
    private static final String FIRMWARE_FILE_NAME = "FIRMWARE.DAT";
    // -----------------------------------------------------------------------------------------------------------------
    private boolean dumpFiscalMemoryFirmware(File dir)
    {
        File firmwareFile = new File(FIRMWARE_PATH);
        File sdFirmwareFile = new File(dir, FIRMWARE_FILE_NAME);
        // A missing source file is reported and returns false without throwing.
        if (firmwareFile.exists())
        {
            try
            {
                Utils.copyFile(firmwareFile, sdFirmwareFile);
                return true;
            }
            catch (IOException e)
            {
                String msg = mContext.getString(R.string.cant_write_fm_firmware_sd);
                Toaster.ShowLong(mContext, msg);
                Log.e("FirmwareDump", msg);
                e.printStackTrace();
                return false;
            }
        }
        else
        {
            String msg = mContext.getString(R.string.cant_locate_fm_firmware);
            Toaster.ShowLong(mContext, msg);
            Log.e("FirmwareDump", msg);
            return false;
        }
    }

    // --------------------------------------------------------------------------------------------
    private boolean dumpMiniPos(File dir)
    {
        try
        {
            String packageName = mContext.getPackageName();
            File apk = getAPKFile(packageName);
            // The copy is named after the package, so a package p.q is saved as p.q.apk.
            File dest = new File(dir, packageName + ".apk");
            Utils.copyFile(apk, dest);
            return true;

        }
        catch (IOException e)
        {
            String msg = mContext.getString(R.string.cant_write_minipos_software_sd);
            Toaster.ShowLong(mContext, msg);
            Log.e("FirmwareDump", msg);
            e.printStackTrace();
            return false;
        }
    }

    // --------------------------------------------------------------------------------------------
    private File getAPKFile(String packageName)
    {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager pm = mContext.getPackageManager();
        // Only activities declaring both MAIN and LAUNCHER are listed. The package is found only
        // if it has a launcher activity, the first match wins, and null is returned when nothing
        // matches.
        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo pkgInfo : packages)
        {
            if (pkgInfo.activityInfo.packageName.equals(packageName))
            {
                // publicSourceDir is the path of the installed APK that other apps can read.
                return new File(pkgInfo.activityInfo.applicationInfo.publicSourceDir);
            }
        }
        return null;
    }
}
