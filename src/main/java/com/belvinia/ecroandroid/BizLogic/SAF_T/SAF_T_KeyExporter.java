/*
 * Each instance registers itself with the BizLogicMonitorServiceClient singleton when constructed.
 * On a key export event, it derives the 16-byte signing key through TrnSigner.getKey,
 * Base64-encodes it and writes it to a file in a fixed folder. The file name carries a timestamp,
 * the key version and the ECR serial number. The user sees a success or failure message either
 * way.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T;

import android.content.Context;
import android.util.Base64;

import com.belvinia.androidlib.ui.MessageDisplay;
import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector.TrnSigner;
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

public class SAF_T_KeyExporter  extends BizLogicMonitorServiceClientAdapter
{
    private static String SIGNING_KEY_STORAGE_FOLDER = "/storage/usbdisk/";

    public SAF_T_KeyExporter ()
    {
        // Creating several instances registers several listeners, and each one exports the key.
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    private static String prepareKeyForExport(String SAF_T_Key)
    {
        String result = null;
        try
        {
            // 16 key bytes encode to 24 Base64 characters, including padding.
            result = Base64.encodeToString(TrnSigner.getKey(SAF_T_Key), Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // null signals that key derivation failed.
        return  result;
    }

    private static void saveKeyToUsb(String key, int ver, String ecrSerialNumber)
    {
        Context context = MiniPosApplication.getAppContext();
        // getDateTime gives yyyyMMddHHmmss. For example, version 3 and serial "X1" give
        // "SAF-T_SigningKey_" plus 14 digits, then "_Ver_3_ECR_SN_X1".
        String fName = "SAF-T_SigningKey_" +
                        DateTimeFormatter.getDateTime(Calendar.getInstance().getTime()) +
                        "_Ver_" + ver + "_ECR_SN_" + ecrSerialNumber;

        File sigingKeyFile = new File(SIGNING_KEY_STORAGE_FOLDER + fName);

        FileOutputStream fOut = null;
        OutputStreamWriter oWriter = null;
        try
        {
            fOut = new FileOutputStream(sigingKeyFile);
            oWriter = new OutputStreamWriter(fOut, "UTF-8");
            oWriter.append(key);

            // push buffered characters to the stream before syncing to disk
            oWriter.flush();
            fOut.flush();
            // sync forces the bytes onto the device before success is reported, which matters on
            // removable media.
            fOut.getFD().sync();

            MessageDisplay.show(context, context.getString(R.string.saf_t_key_exported) + sigingKeyFile.getAbsolutePath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Only IOException is caught, and it is reported to the user as an export failure.
            MessageDisplay.show(context, context.getString(R.string.saf_t_key_export_failed));
        }
        finally
        {
            // Closing the writer also closes fOut, so the second close is a no-op.
            if (oWriter != null)
            {
                try
                {
                    oWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fOut != null)
            {
                try
                {
                    fOut.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void  onFiscalMemoryKeyExport(KeyExportData data)
    {
        String exportKey = prepareKeyForExport(data.signingKey);
        // A null key means derivation failed, so nothing is written.
        if (exportKey == null)
        {
            Context context = MiniPosApplication.getAppContext();
            MessageDisplay.show(context, context.getString(R.string.saf_t_key_export_failed));
        }
        else
        {
            saveKeyToUsb(
                    exportKey,
                    data.signingKeyVersion,
                    data.ecrSerialNumber);
        }
    }
}
