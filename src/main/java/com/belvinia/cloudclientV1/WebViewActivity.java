package com.belvinia.cloudclientV1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity {
    private static final String SharedPreferencesPeripheralPrinterFwVersionIsAlpha = "PERIPHERAL_PRINTER_VERSION_IS_ALPHA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView headerText = findViewById(R.id.headerText);
        headerText.setText(getString(R.string.title_activity_web_view));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Close button.
        ImageButton buttonCloseWebView = findViewById(R.id.closeWebView);
        buttonCloseWebView.setOnClickListener(v -> WebViewActivity.this.finish());
        WebView webView = findViewById(R.id.webView);
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Expose CloudJavaInterface to JavaScript as "Android".
        webView.addJavascriptInterface(new CloudJavaInterface(), "Android");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put(Const.XMiniPosVersion, AppInfo.appVersion);
        extraHeaders.put(Const.XMiniPosBuildTimeStamp, AppInfo.buildTime);
        extraHeaders.put(Const.MainboardId, PeripheralInfo.GetBoardIdStr());
        extraHeaders.put(Const.LocaleId, "lv");
        webView.loadUrl(getAuthUrl(), extraHeaders);
        setDebugModeForCloudAuthorization();
    }

    /**
     * Set debug mode for Cloud Authorization View
     */
    private void setDebugModeForCloudAuthorization() {
        if (getBaseContext().getSharedPreferences(SharedPreferencesPeripheralPrinterFwVersionIsAlpha,
                Context.MODE_PRIVATE).getBoolean(SharedPreferencesPeripheralPrinterFwVersionIsAlpha, false)) {
            Log.d(WebViewActivity.class.getSimpleName(), "Web content debugging enabled");
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private String getAuthUrl() {
        return ((CloudClientV1Settings)CloudClientV1SettingsAccess.getInstance(this).load()).urlStr;
    }

    /**
     * Class implementing Android interface to JavaScript, which will be injected into WebView.
     */
    private class CloudJavaInterface {
        /**
         * A function called from JavaScript to set params for the CloudServer.
         * @param apiKey - API key for the CloudServer.
         * @param apiUrl - URL of the CloudServer.
         */
        @JavascriptInterface
        public void setParams(String apiKey, String apiUrl) {
            // Pass the params to the cloud client service.
            CloudClientService.mInstance.resetData(apiKey, apiUrl);
            // Close web browser activity.
            finish();
        }
    }
}
