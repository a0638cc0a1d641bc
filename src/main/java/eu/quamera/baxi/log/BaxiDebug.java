package eu.quamera.baxi.log;

import android.util.Log;

/**
 * Debug output of the terminal link, to the Android log.
 */
public class BaxiDebug {
    private static final String TAG = "BAXI";

    public static void Print(String message) {
        Log.d(TAG, message);
    }
}
