/*
 * Uploads a list of files as one HTTP POST body and reports whether the server answered 200.
 * upload sets the same identifying headers as the config request plus any extra log fields, then
 * streams each file line by line into the request through writeFileLines. If a file cannot be
 * read, writing stops, the stream is closed and false is returned without reading a response;
 * otherwise the response code decides the result. The tag only prefixes debug log lines.
 */
package com.belvinia.cloudclientV1;

import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.DeviceIds;
import com.belvinia.androidlib.app.device.PlainException;
import com.belvinia.cloudclientV1.logs.LogField;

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
import java.util.List;

import org.json.JSONException;

public class FileUploader {

    private String tag = null;

    public FileUploader(String tag) {
        this.tag = tag;
    }

    private boolean writeFileLines(BufferedWriter outputStream, File fileToSend) {
        BufferedReader br = null;
        try {
            FileInputStream inputStream = new FileInputStream(fileToSend);
            br = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            // readLine strips line endings, so each line is rewritten with a single \n: a file
            // without a final newline gains one, and CRLF lines are sent with LF.
            while ((line = br.readLine()) != null) {
                outputStream.write(line + "\n");
            }
            outputStream.flush();
        } catch (Exception e) {
            Log.d("CloudClient", tag + ": " + "can't send '" + fileToSend.getAbsolutePath() + "'.");
            e.printStackTrace();
            return false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public boolean upload(String apiKey, String urlText, List<LogField> logFields, List<File> fileListTrn)
            throws NoSuchAlgorithmException, InvalidKeyException, IOException, JSONException, PlainException {
        URL url = new URL(urlText);
        HttpURLConnection conn = null;
        try {
            Log.d("CloudClient", tag + ": " + "connecting ...'");
            conn = (HttpURLConnection) url.openConnection();

            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/csv; charset=utf-8");
            conn.setRequestProperty("Authorization", apiKey);
            conn.setRequestProperty(ConfigKeys.miniPosVersionName, AppInfo.appVersion);
            conn.setRequestProperty(ConfigKeys.mainboardIdName, DeviceIds.getBoardId());
            conn.setRequestProperty(ConfigKeys.localeIdName, BuildConfig.LOCALE);
            // Each log field becomes an extra request header; a null list adds none.
            if (logFields != null) {
                for (LogField logField : logFields) {
                    conn.setRequestProperty(logField.name, logField.value);
                }
            }
            conn.setRequestMethod("POST");
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            boolean isSendFilesOk = true;

            Log.d("CloudClient", tag + ": " + "start sending files ...'");
            // Files are joined in list order into one body with nothing between them; an empty
            // list posts an empty body and still waits for the response code.
            for (File fileToSend : fileListTrn) {
                if (!writeFileLines(bufferedWriter, fileToSend)) {
                    isSendFilesOk = false;
                    break;
                }
            }
            Log.d("CloudClient", tag + ": " + "finished sending files. Result: '" + (isSendFilesOk ? "Ok." : "Failed."));

            // Closing the writer flushes the buffered text into the request stream before the
            // response is read.
            bufferedWriter.close();
            outputStream.close();

            if (!isSendFilesOk) {
                return false;
            }

            conn.connect();
            int responseCode = conn.getResponseCode();
            Log.d("CloudClient", tag + ": " + "Got response code: '" + Integer.toString(responseCode));

            // Any status other than 200, including other 2xx codes, counts as failure.
            return responseCode == HttpURLConnection.HTTP_OK;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
