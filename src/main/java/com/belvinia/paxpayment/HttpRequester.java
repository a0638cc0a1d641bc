/*
 * Posts JSON bodies over HTTP with one shared OkHttpClient and reports parsed results through a
 * Listener. Each request runs on a newly started thread, and the listener is called on that
 * thread, so UI updates need to be posted elsewhere. Both methods read the reply into a
 * GeneralResponse envelope with Gson: requestJson returns the details object as a JsonObject or
 * the error code and message, while requestString returns only the string form of details. Any
 * failure to send or parse reaches the listener as onResponse(null).
 */
package com.belvinia.paxpayment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.paxpayment.Objects.Listener;
import com.belvinia.paxpayment.Objects.Responses.ErrorResponse;
import com.belvinia.paxpayment.Objects.Responses.GeneralResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequester {
    private static final String TAG = "HttpRequester";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson gson = new Gson();
    private OkHttpClient client;
    private Intent adypayIntent;

    /**
     * The connect and read limits are five minutes and the write limit is ten seconds; the units
     * are applied in the builder below.
     */
    private final int CONNECT_TIMEOUT_IN_MINUTES = 5;// connect timeout
    private final int READ_TIMEOUT_IN_MINUTES = 5;   //socket timeout
    private final int WRITE_TIMEOUT_IN_SECONDS = 10; //write data timeout

    public HttpRequester(final Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_IN_MINUTES, TimeUnit.MINUTES)
                .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_IN_MINUTES, TimeUnit.MINUTES)
                .build();
    }

    public void requestJson(final String fullAddress, final String json, final Listener responseListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON media type carries a UTF-8 charset, so the string is encoded as
                    // UTF-8.
                    RequestBody body = RequestBody.create(JSON, json);
                    Request request = new Request.Builder()
                            .url(fullAddress)
                            .post(body)
                            .build();

                    //Response
                    Response response = client.newCall(request).execute();
                    String responseStr = Utils.fromResponseToString(response);

                    GeneralResponse generalResponse = gson.fromJson(responseStr, GeneralResponse.class);
                    // When parsing yields no object, for example for an empty body, the caller
                    // gets onResponse(null).
                    if (generalResponse == null) {
                        responseListener.onResponse(null);
                        return;
                    }

                    //Handle error
                    if (generalResponse.error != null) {
                        // An error in the envelope takes precedence over details: it is
                        // re-serialised, read as ErrorResponse and reported through onError, and
                        // the details are then ignored.
                        JsonElement el = gson.toJsonTree(generalResponse.error).getAsJsonObject();
                        if (el != null) {
                            ErrorResponse errorResponse = gson.fromJson(el.toString(), ErrorResponse.class);
                            responseListener.onError(errorResponse.code, errorResponse.message);
                            return;
                        }
                    }

                    //Occuring general info
                    if (generalResponse.details != null) {
                        JsonObject element = gson.toJsonTree(generalResponse.details).getAsJsonObject();
                        Log.i(TAG, "Request: " + json);
                        Log.i(TAG, "Response: " + generalResponse.details.toString());

                        // The body is closed before the listener is called, so closing does not
                        // depend on the listener returning.
                        response.body().close();
                        responseListener.onResponse(element);
                    } else {
                        response.body().close();
                        responseListener.onResponse(null);
                    }
                } catch (IllegalArgumentException | IOException | JsonParseException e) {
                    e.printStackTrace();
                    responseListener.onResponse(null);
                }
            }
        }).start();
    }

    public void requestString(final String address, final String json, final Listener listener) {
        new Thread(() -> {
            try {
                RequestBody body = RequestBody.create(JSON, json);
                Request request = new Request.Builder()
                        .url(address)
                        .post(body)
                        .build();

                //Response
                Response response = client.newCall(request).execute();
                String responseStr = Utils.fromResponseToString(response);

                GeneralResponse generalResponse = gson.fromJson(responseStr, GeneralResponse.class);

                // Stays null unless the envelope has details. requestString has no error branch,
                // so an error reply also reaches the listener as null.
                String element = null;

                Log.i(TAG, "Request: " + json);

                //Occuring general info
                if (generalResponse != null && generalResponse.details != null) {
                    Log.i(TAG, "Response: " + generalResponse.details);
                    element = generalResponse.details.toString();
                }

                response.body().close();
                listener.onResponse(element);
            } catch (IllegalArgumentException | IOException | JsonParseException e) {
                e.printStackTrace();
                listener.onResponse(null);
            }
        }).start();
    }
}
