// Stand-in for Fast Android Networking (com.androidnetworking; not served by Maven Central):
// receives a text answer.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
