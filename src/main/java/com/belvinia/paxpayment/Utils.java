package com.belvinia.paxpayment;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Helpers for the Adytech HTTP exchange.
 */
public class Utils {
    /**
     * The body of an HTTP response as text; an empty string when the response has no body.
     */
    public static String fromResponseToString(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
