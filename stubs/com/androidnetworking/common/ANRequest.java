// Stand-in for Fast Android Networking (com.androidnetworking; not served by Maven Central):
// a built request. It runs on OkHttp off the main thread and hands the answer (or the error) to
// its listener on the main thread, as the library does.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    public static volatile boolean logging;
    private final Request request;
    private final OkHttpClient client;

    ANRequest(Request request, OkHttpClient client) {
        this.request = request;
        this.client = client != null ? client : new OkHttpClient();
    }

    public void getAsString(StringRequestListener listener) {
        execute(listener::onResponse, listener::onError);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        execute(text -> {
            try {
                listener.onResponse(new JSONObject(text));
            } catch (JSONException e) {
                listener.onError(new ANError("parseError", 0, text, e));
            }
        }, listener::onError);
    }

    private void execute(Consumer<String> onText, Consumer<ANError> onError) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = client.newCall(request).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                if (logging) {
                    Log.d("AndroidNetworking", request.method() + " " + request.url() + " -> " + response.code());
                }
                if (response.isSuccessful()) {
                    main.post(() -> onText.accept(text));
                } else {
                    main.post(() -> onError.accept(new ANError("responseFromServerError", response.code(), text, null)));
                }
            } catch (IOException e) {
                main.post(() -> onError.accept(new ANError("connectionError", 0, null, e)));
            }
        }, "android-networking").start();
    }

    public static class GetRequestBuilder {
        private final HttpUrl.Builder url;
        private OkHttpClient client;

        public GetRequestBuilder(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public GetRequestBuilder addQueryParameter(String name, String value) {
            url.addQueryParameter(name, value);
            return this;
        }

        public GetRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url.build()).get().build(), client);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private OkHttpClient client;
        private String contentType = "text/plain; charset=utf-8";
        private String body = "";

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(RequestBody.create(body, MediaType.get(contentType))).build(), client);
        }
    }
}
