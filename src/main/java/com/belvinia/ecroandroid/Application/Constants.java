/*
 * Builds the app's storage paths: one under the shared external storage root, the others under the
 * app-specific external files directory reached through MiniPosApplication's stored context.
 */
package com.belvinia.ecroandroid.Application;

import android.os.Environment;

public class Constants {
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/miniPOS";
    }

    public static String getExternalStorageDataPath() {
        return MiniPosApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS";
    }

    public static String getButtonImagesPath() {
        return getExternalStorageDataPath() + "/images/buttons";
    }

    /**
     * Unlike the other paths, this one ends with a slash, so a file name can be appended directly.
     */
    public static String getErrorLogPath()
    {
        return MiniPosApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS/ErrorLog/";
    }
}
