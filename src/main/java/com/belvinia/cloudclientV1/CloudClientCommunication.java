/*
 * Performs the HTTP request that fetches configuration changes and turns the response code into
 * either a JSONResponse or an exception. SendRequest sends the API key and device headers, parses
 * the "root" object from a 200 body, and returns the X-SyncId header with the result. A private
 * helper looks up one configuration value through a content provider query.
 */
package com.belvinia.cloudclientV1;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.Exceptions.ResetContentException;
import com.belvinia.androidlib.Exceptions.ResponseCodeError;
import com.belvinia.androidlib.Json.JSONResponseReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.input.CountingInputStream;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudClientCommunication {
    private static final String TAG = "CloudClientCommunication";
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Connect and read timeouts are 5 s and 30 s. A 200 response gives the root object plus the
     * sync id. A 304 response gives only the sync id, with a null root. A 205 response throws
     * ResetContentException. Any other code throws ResponseCodeError, for example "wrong response
     * code (500)".
     */
    public static JSONResponse SendRequest(String apiKey, String urlString) throws NoSuchAlgorithmException, InvalidKeyException, IOException, JSONException, ResetContentException, ResponseCodeError {
        URL u = new URL(urlString);

        HttpURLConnection urlConnection = null;
        try {

            JSONResponse modelData = new JSONResponse();
            JSONObject jsonObject;
            String xsyncid;

            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setRequestProperty("Authorization", apiKey);
            urlConnection.setRequestProperty(Const.XMiniPosVersion, AppInfo.appVersion);
            urlConnection.setRequestProperty(Const.XMiniPosBuildTimeStamp, AppInfo.buildTime);
            urlConnection.setRequestProperty(Const.MainboardId, PeripheralInfo.GetBoardIdStr());
            urlConnection.setRequestProperty(Const.LocaleId, "lv");
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            // The header is read before the switch so that a 304 result also carries it. It is
            // null when the server omits it.
            xsyncid = urlConnection.getHeaderField(Const.XSyncId);


            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    CountingInputStream ins;
                    // The stream is wrapped in a counter only so the byte count of the received
                    // JSON can be logged.
                    ins = new CountingInputStream(urlConnection.getInputStream());
                    jsonObject = JSONResponseReader.parseReceivedData(new InputStreamReader(ins, "utf-8"));
                    Log.d(TAG, "Received JSON from cloud. Length: " + ins.getByteCount() + " bytes.");
                    break;
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    modelData.xsyncId = xsyncid;
                    return modelData;
                case HttpURLConnection.HTTP_RESET:
                    throw new ResetContentException();
                default:
                    throw new ResponseCodeError(String.format("wrong response code (%d)", responseCode));
            }
            urlConnection.disconnect();
            // If the body lacks a "root" object, the error is printed and jsonRoot stays null,
            // which Update treats as no changes.
            try {
                modelData.jsonRoot = jsonObject.getJSONObject("root");
            } catch (Exception e) {
                e.printStackTrace();
            }
            modelData.xsyncId = xsyncid;
            return modelData;
        } finally {
            // This finally block disconnects on the exception and early-return paths as well.
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Queries the provider's Config table for rows whose Name equals the given name. It returns
     * the Value column only when exactly one row matches. With zero rows, several rows, a null
     * cursor or a null value, it returns "".
     */
    private static String getOwnerField(ContentResolver contentResolver, String name) {
        String result = null;
        Cursor cursor = contentResolver.query(Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config"),
                new String[]{ "Value" },
                "`Name` = ?",
                new String[] { name },
                null);

        if(cursor != null) {
            cursor.moveToFirst();
            if(cursor.getCount() == 1) {
                result = cursor.getString(0);
            }
            cursor.close();
        }

        return result == null ? "" : result;
    }
}
