/*
 * Listens for fiscal-memory key export callbacks and writes the resulting key to a file on a USB
 * drive. The constructor registers the instance with BizLogicMonitorServiceClient. Each
 * onFiscalMemoryKeyExport call turns the signing key into Base64 text through TrnSigner.getKey,
 * then passes it to saveKeyToUsb, which writes a timestamped UTF-8 file and shows a toast
 * reporting success or failure.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T;

import android.content.Context;
import android.util.Base64;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector.TrnSigner;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.KeyExportData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class SAF_T_KeyExporter extends BizLogicMonitorServiceClientAdapter
{
    /**
     * The file path is built by plain concatenation, so this value must end with a slash.
     */
    private static String SIGNING_KEY_STORAGE_FOLDER = "/storage/usbdisk/";

    public SAF_T_KeyExporter()
    {
        final BizLogicMonitorServiceClient client = BizLogicMonitorServiceClient.getInstance();

        client.addListener(this);
    }

    /**
     * Returns null when TrnSigner.getKey throws either checked exception. The caller treats null
     * as a failed export. NO_WRAP gives one unbroken line with no line breaks.
     */
    private static String prepareKeyForExport(final String SigningKey)
    {
        String base64Str = null;

        try
        {
            final byte[] keyData = TrnSigner.getKey(SigningKey);

            base64Str = Base64.encodeToString(keyData, Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return base64Str;
    }

    private static void saveKeyToUsb(final String Key, final int Version, final String ECR_SerialNumber)
    {
        final Context ctx = MiniPosApplication.getAppContext();
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;

        // file name format: SAF-T_SigningKey_<DateTime>_Ver_<version>_ECR_SN_<ECR serial number>
        final String fileName = "SAF-T_SigningKey_" + DateTimeFormatter.getDateTime(Calendar.getInstance().getTime()) + "_Ver_" + Version + "_ECR_SN_" + ECR_SerialNumber;
        // Example: version 3 yields SAF-T_SigningKey_<14-digit timestamp>_Ver_3_ECR_SN_<serial>.
        // The file has no extension, and a second export within the same second with the same
        // version and serial reuses the name.
        final File file = new File(SIGNING_KEY_STORAGE_FOLDER + fileName);

        try
        {
            fileOutputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");

            outputStreamWriter.append(Key);
            // The writer is flushed first so its buffered characters reach the stream. The stream
            // is flushed next, and sync then forces the bytes onto the removable device before the
            // success message is shown.
            outputStreamWriter.flush();
            fileOutputStream.flush();

            fileOutputStream.getFD().sync();

            Toaster.ShowLong(ctx, ctx.getString(R.string.saf_t_key_exported) + file.getAbsolutePath());
        }
        catch (IOException e)
        {
            e.printStackTrace();

            // Failing to open or write the file, for example when the drive is not mounted, ends
            // here and the user sees the failure message instead of a path.
            Toaster.ShowLong(ctx, ctx.getString(R.string.saf_t_key_export_failed));
        }
        finally
        {
            // Closing the writer also closes the underlying stream. The second close on an already
            // closed FileOutputStream has no effect, and it still covers the case where the writer
            // was never created.
            if (outputStreamWriter != null)
            {
                try
                {
                    outputStreamWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    *  BizLogicService callbacks
    */

    @Override
    public void onFiscalMemoryKeyExport(final KeyExportData keyExportData)
    {
        // A null result skips the file write entirely, so no empty file is created.
        final String keyValueCode = prepareKeyForExport(keyExportData.signingKey);

        if(keyValueCode == null)
        {
            final Context ctx = MiniPosApplication.getAppContext();

            Toaster.ShowLong(ctx, ctx.getString(R.string.saf_t_key_export_failed));
        }
        else // else save the key in the destination file on USB drive
        {
            saveKeyToUsb(keyValueCode, keyExportData.signingKeyVersion, keyExportData.ecrSerialNumber);
        }
    }
}
