/*
 * Posts files to an HTTP endpoint, one request per file, and keeps the server's reply for the
 * caller. sendFiles calls sendFile for each file in order and returns false at the first result
 * that is not Ok. sendFile sets the fixed and caller headers and writes the file, then reads the
 * body of a 200 or 400 reply and maps the outcome onto SendResult. The body, or the status code as
 * text for other codes, is kept in mJsonResponseStr and read through getJsonResponseStr, so it
 * describes only the most recent sendFile call.
 */
package com.belvinia.cloudclientV1;

import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.Exceptions.ResponseCodeError;
import com.belvinia.cloudclientV1.DataSenders.RequestProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

public class CloudClientFileSenderResponseReceiver {

    private String mSenderName;

    /**
     * Body of the latest response, or null when it was empty or none was read; after an unexpected
     * status it holds that status code as text.
     */
    private String mJsonResponseStr;

    public CloudClientFileSenderResponseReceiver(String senderName)
    {
        mSenderName = senderName;
    }

    /**
     * Returns true for an empty list. A 400 reply, an empty reply or a failed file read ends the
     * loop with false, and a ResponseCodeError from sendFile propagates out of the loop. Only the
     * last attempted file's response stays in mJsonResponseStr.
     */
    public boolean sendFiles(String authStr, String urlStr, List<RequestProperty> requestProperties, List<File> files) throws IOException, JSONException, ResponseCodeError {
        boolean result = true;

        for (File file : files)
        {
            SendResult sendResult = sendFile(authStr, urlStr, requestProperties, file);
            if (sendResult != SendResult.Ok) {
                result = false;
                break;
            }
        }

        return result;
    }

    /** send file and return response.
     *
     * @throws ResponseCodeError if the response code is neither 200 nor 400; #mJsonResponseStr is set to the response code
     */
    public SendResult sendFile(String authStr, String urlStr, List<RequestProperty> requestProperties, File file) throws IOException, JSONException, ResponseCodeError {
        SendResult result;

        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = null;

        // Cleared first, so an exception thrown before the end of this method leaves null rather
        // than an earlier call's body.
        mJsonResponseStr = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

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
            urlConnection.setRequestProperty(Const.LocaleId, "lv");
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);

            if (requestProperties != null) {
                for (RequestProperty requestProperty : requestProperties) {
                    urlConnection.setRequestProperty(requestProperty.name, requestProperty.value);
                }
            }

            urlConnection.setRequestMethod("POST");
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            // Starts as Ok and is downgraded only by a failed file write or a 400 status.
            result = SendResult.Ok;
            Log.d("CloudClient", mSenderName + " URL : " + urlStr);
            Log.d("CloudClient", mSenderName + ": start sending file ...'");
            // After a failed write no response is requested, sb stays empty, and the result
            // CanNotSendFile survives the switch below.
            if (!writeFile(writer, file)) {
                result = SendResult.CanNotSendFile;
            }
            Log.d("CloudClient", mSenderName + ": finished sending files. Result: '" + (result == SendResult.Ok ? "Ok." : "Failed."));

            writer.close();
            outputStream.close();

            if (result == SendResult.Ok)
            {
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                Log.d("CloudClient", mSenderName + ": Got response code: '" + responseCode);

                InputStream inputStream;
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    inputStream = urlConnection.getInputStream();
                }
                else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    result = SendResult.ResponseCode_400;
                    // A 400 body is read from the error stream because getInputStream throws for
                    // error statuses; getErrorStream may return null, hence the check below.
                    inputStream = urlConnection.getErrorStream();
                } else
                {
                    // For any other status the code is stored and thrown. The finally block still
                    // disconnects, and the lines after it are skipped, so mJsonResponseStr keeps
                    // the code.
                    mJsonResponseStr = String.valueOf(responseCode);
                    throw new ResponseCodeError(mJsonResponseStr);
                }

                if (inputStream != null) {
                    reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Every line gets "\n", so a non-empty body always ends with a newline.
                        sb.append(line + "\n");
                    }
                }
            }
        } finally {
            if (reader != null)
            {
                reader.close();
            }

            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        // An empty body turns Ok into NoResponseContent and ResponseCode_400 into
        // NoResponseContent_400. For example, a 200 reply with no body returns NoResponseContent,
        // which sendFiles treats as a failure.
        if (sb.length() == 0) {
            switch (result) {
                case Ok:
                    result = SendResult.NoResponseContent;
                    break;
                case ResponseCode_400:
                    result = SendResult.NoResponseContent_400;
                    break;
                default:
            }
        }

        mJsonResponseStr = sb.length() > 0 ? sb.toString() : null;

        return result;
    }

    private boolean writeFile(BufferedWriter writer, File file) {
        // Same line-by-line copy as the other sender, but it decodes with the platform default
        // charset; any exception is logged and becomes false.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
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

    public String getJsonResponseStr() {
        return mJsonResponseStr;
    }

    /**
     * Outcome of one sendFile call; only Ok lets sendFiles go on to the next file.
     */
    public enum SendResult {
        Ok,
        CanNotSendFile,
        ResponseCode_400,
        NoResponseContent,
        NoResponseContent_400,
    }
}
