/*
 * Callback pair: a decoded response object, or a status code with a message.
 */
package com.belvinia.paxpayment.Objects;

public interface Listener {
    void onResponse(Object response);

    void onError(int statusCode, String errorMessage);
}
