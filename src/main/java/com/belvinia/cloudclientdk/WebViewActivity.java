/*
 * Dialog-sized activity that loads a configured page, or a default one, in a WebView with
 * JavaScript enabled and exposes an object named "Android" to it. When the page calls setParams,
 * the URL and document id go to the running CloudClientService, which saves them and starts its
 * worker, and the activity then closes.
 */
package com.belvinia.cloudclientdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belvinia.common.storage.SettingsStorage;

public class WebViewActivity extends Activity {

	@SuppressLint({ "SetJavaScriptEnabled" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getString(R.string.title_activity_web_view));
        
		// Width is fixed at 800 pixels; height wraps the content.
		getWindow().setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);

        SettingsStorage storage = StorageFactory.open(getApplicationContext());
        
        final String url = storage.getOrDefault(ServiceKeys.KEY_WEB_VIEW_URL, ServiceKeys.DEFAULT_WEB_VIEW_URL);
        
        // Closed right after the read, because only the page URL is needed here.
        storage.close();
        
        WebView webview = findViewById(R.id.webView);

		webview.clearCache(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new CloudJavaInterface(), "Android");
        webview.loadUrl(url);
        
    }

	class CloudJavaInterface {

		@JavascriptInterface
		public void setParams(final String url, final String docId) {
			(CloudClientService.instance).saveParamsAndStart(url, docId);
			finish();
		}
	}

}
