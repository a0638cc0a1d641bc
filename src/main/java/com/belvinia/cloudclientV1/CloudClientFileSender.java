/*
 * Posts one or more local text files to an HTTP endpoint as the body of a single POST, and reports
 * whether the server answered 200. sendSingleFile wraps one file in a list and hands it to
 * sendFiles. sendFiles opens the connection and sets the auth, app, board and locale headers plus
 * any caller headers. It then streams each file in list order through sendFile into one shared
 * UTF-8 writer. The first file that cannot be read ends the loop, no response is requested, and
 * the call returns false.
 */
package com.belvinia.cloudclientV1;

import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.Exceptions.ResetContentException;
import com.belvinia.androidlib.Exceptions.ResponseCodeError;
import com.belvinia.cloudclientV1.DataSenders.RequestProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CloudClientFileSender {
    public String mSenderName;
    /**
     * Charset used only to decode the source files; the request body is always written as UTF-8,
     * so a file in another encoding is re-encoded on the way out.
     */
    public String mFileEncoding = "UTF-8";

    public CloudClientFileSender(String senderName) {
        mSenderName = senderName;
    }

    /**
     * A null or empty encoding keeps the UTF-8 default.
     */
    public CloudClientFileSender(String senderName, String fileEncoding) {
        this(senderName);
        if (fileEncoding != null && !fileEncoding.isEmpty()) {
            mFileEncoding = fileEncoding;
        }
    }

    public boolean sendSingleFile(String authStr, String urlStr, List<RequestProperty> requestProperties, File file) throws NoSuchAlgorithmException, InvalidKeyException, IOException, JSONException, ResetContentException, ResponseCodeError {
        List<File> files = new ArrayList<>();
        files.add(file);
        return sendFiles(authStr, urlStr, requestProperties, files);
    }

    public boolean sendFiles(String authStr, String urlStr, List<RequestProperty> requestProperties, List<File> files) throws NoSuchAlgorithmException, InvalidKeyException, IOException, JSONException, ResetContentException, ResponseCodeError {
        boolean result = false;

        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = null;
        try
        {
            Log.d("CloudClient", mSenderName + ": connecting ...'");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Authorization", authStr);
            urlConnection.setRequestProperty(Const.XMiniPosVersion, AppInfo.appVersion);
            urlConnection.setRequestProperty(Const.XMiniPosBuildTimeStamp, AppInfo.buildTime);
            urlConnection.setRequestProperty(Const.MainboardId, PeripheralInfo.GetBoardIdStr());
            // The locale header is fixed to "lv" and does not follow the device locale.
            urlConnection.setRequestProperty(Const.LocaleId, "lv");
            // Both timeouts are 5 seconds: 5 * 1000 ms.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);

            // Caller properties are applied after the fixed headers, so one with the same name
            // replaces the value set above.
            if (requestProperties != null) {
                for (RequestProperty requestProperty : requestProperties) {
                    urlConnection.setRequestProperty(requestProperty.name, requestProperty.value);
                }
            }
            urlConnection.setRequestMethod("POST");
            // Headers and method must all be set before the output stream is opened, because
            // opening it starts the request.
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            Log.d("CloudClient", mSenderName + " URL : " + urlStr);
            Log.d("CloudClient", mSenderName + ": start sending files ...'");
            boolean ok = true;
            // With an empty list no body is written but ok stays true, so an empty POST is still
            // sent and judged by its response code.
            for (File file : files) {
                ok = sendFile(writer, file);
                if (!ok) {
                    break;
                }
            }
            Log.d("CloudClient", mSenderName + ": finished sending files. Result: '" + (ok ? "Ok." : "Failed."));

            // Closing the writer flushes its remaining buffered bytes into the connection before
            // the response is requested.
            writer.close();
            outputStream.close();

            // When a file failed, no response is read, result stays false and the finally block
            // only disconnects.
            if (ok)
            {
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                Log.d("CloudClient", mSenderName + ": Got response code: '" + Integer.toString(responseCode));

                // Any code other than 200, including other 2xx codes, gives false without an
                // exception.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    result = true;
                }
            }
        } finally {
            // Runs also when an IOException escapes, so the connection is released on every path.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * Copies one file into the shared writer line by line and appends "\n" to each line, so CRLF
     * endings become LF and a missing final newline is added. Any exception, such as a missing
     * file or an unknown charset name, is logged and turned into false instead of propagating.
     * Each file is flushed before the next one is written.
     */
    private boolean sendFile(BufferedWriter writer, File file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), mFileEncoding))) {
            for (String line; (line = reader.readLine()) != null; )
            {
                writer.write(line + "\n");
            }
            writer.flush();
        } catch (Exception e) {
            Log.d("CloudClient", mSenderName + ": can't send '" + file.getAbsolutePath() + "'.");
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
