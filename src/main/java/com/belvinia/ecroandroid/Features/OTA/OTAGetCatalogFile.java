/*
 * Downloads the catalog JSON from the URL passed as the first execute argument and parses it with
 * Gson into CatalogItem entries. It then hands the array, or the error message, to the listener.
 * Both callbacks are made from doInBackground, so they run on the worker thread, not the main
 * thread. setListener must be called before execute because both paths call mListener. The task
 * result is null on success and the caught exception otherwise.
 */
package com.belvinia.ecroandroid.Features.OTA;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OTAGetCatalogFile extends AsyncTask<String, Integer, Exception> {
    public interface CatalogFileDownloadListener {
        void onGetCatalogFile(CatalogItem[] catalog);
        void onGetCatalogFileError(String err);
    }
    private CatalogFileDownloadListener mListener;
    public void setListener(CatalogFileDownloadListener listener) {
        mListener = listener;
    }
    private CatalogItem[] parseFromJsonStr(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, CatalogItem[].class);
    }
    @Override
    protected Exception doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);

            char[] buffer = new char[1024];
            int charsRead;
            StringBuilder jsonStr = new StringBuilder();

            try {
                connection.connect();

                Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                try {
                    // Appends only the chars actually read on each pass, and stops when read
                    // returns -1 at end of stream.
                    while ((charsRead = reader.read(buffer, 0, buffer.length)) >= 0) {
                        jsonStr.append(buffer, 0, charsRead);
                    }
                } finally {
                    reader.close();
                }
            } finally {
                // The connection is dropped whether or not reading succeeded, before parsing
                // starts.
                connection.disconnect();
            }
            CatalogItem[] catalog = parseFromJsonStr(jsonStr.toString());
            mListener.onGetCatalogFile(catalog);

            return null;
        } catch (Exception e) {
            mListener.onGetCatalogFileError(e.getMessage());
            return e;
        }
    }
}
