// Stand-in for Fast Android Networking (com.androidnetworking; not served by Maven Central):
// the entry point that starts building a GET or POST request.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static void enableLogging() {
        ANRequest.logging = true;
    }
}
