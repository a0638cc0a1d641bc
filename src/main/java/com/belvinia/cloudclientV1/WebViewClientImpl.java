/*
 * Handles WebView SSL errors by logging the failing URL and error code and then showing an alert
 * that names the error. The context is used to build that dialog, so it must be able to show one,
 * such as an Activity.
 */
package com.belvinia.cloudclientV1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientImpl extends WebViewClient {

    private static final String TAG = WebViewClientImpl.class.getCanonicalName();
    Context context;

    public WebViewClientImpl(Context context){
        this.context = context;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        Log.d(TAG, "Failed to access " + error.getUrl() + ". Error: " + error.getPrimaryError());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = "";
        // Only these four codes get their own text; any other primary error falls to the generic
        // message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "Untrusted sertificate.";
                break;
            case SslError.SSL_EXPIRED:
                message = "Expired sertificate.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "Hostname not valid.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "Sertificate not valid.";
                break;
            default :
                message = "SSL Certificate error.";
                break;
        }
        // Appended to every message, including the default one.
        message += " The connection was cancelled.";
        builder.setTitle("SSL Error");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
