/*
 * Stores a client's enabled or disabled flag as a text file in the app's external files directory.
 * On construction the file is copied from an asset if it does not exist yet. isEnabled reads the
 * word back, and saveIsEnabled overwrites it.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.Common;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.File.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EnabledStatus
{
    private static final String TAG = "saveEnabledStatus";
    Context mContext;
    private String mPath;
    private String mStatusFileName;
    private String mDefaultStatusFileName;

    public EnabledStatus(final Context context, final String defaultStatusFileName, final String statusFileName)
    {
        mContext = context;
        // The directory is resolved once here. Every later read and write uses this path joined
        // with the status file name.
        mPath = context.getExternalFilesDir(null).getAbsolutePath();
        mStatusFileName = statusFileName;
        mDefaultStatusFileName = defaultStatusFileName;

        createFileIfNeed(defaultStatusFileName, statusFileName);
    }

    public boolean isEnabled()
    {
        // A null result, such as from a missing or unreadable file, reads as disabled. Otherwise
        // the trimmed text must equal ENABLED ignoring case, so "enabled\n" counts and any other
        // text does not.
        final String status = Utils.readFile(mPath + "/" + mStatusFileName);

        if (status == null)
        {
            return false;
        }
        else
        {
            return status.trim().equalsIgnoreCase("ENABLED");
        }
    }

    public boolean saveIsEnabled(final boolean isEnabled)
    {
        // Concurrent saves on the same instance are serialised. isEnabled does not take this lock.
        synchronized (this)
        {
            try
            {
                // FileOutputStream without append truncates the file, so the file holds only the
                // newest word.
                final FileOutputStream outStream = new FileOutputStream(new File(mPath + "/" + mStatusFileName));
                try
                {
                    outStream.write((isEnabled ? "ENABLED" : "DISABLED").getBytes());

                    outStream.flush();
                    // sync forces the bytes to the storage device, so the saved state survives a
                    // power loss right after the call.
                    outStream.getFD().sync();
                }
                finally
                {
                    outStream.close();
                }
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                Log.d(TAG, "Could not save cloud enabled status.");
                // Any failure while opening, writing or syncing reports false, and the previous
                // file content may be lost.
                return false;
            }
        }
        return true;
    }

    private void createFileIfNeed(final String defaultStatusFileName, final String statusFileName)
    {
        final File file = new File(mPath + "/" + statusFileName);
        // An existing file is never overwritten, so a saved state wins over the asset default.
        if (!file.exists())
        {
            try
            {
                // use the default in assets
                Utils.copyFile(mContext.getAssets().open(defaultStatusFileName), file);
            }
            catch (final IOException e)
            {
                // A failed copy is only printed, and the file stays absent.
                e.printStackTrace();
            }
        }
    }
}
