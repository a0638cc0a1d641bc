/*
 * Runs a background loop that pulls configuration from the cloud, writes each JSON table through a
 * table handler, uploads transaction and error logs, then waits for the next round. The API key
 * and URL are read from shared preferences on every pass, so rounds do nothing until both are
 * stored. The stored sync id is appended to the URL and replaced only after every table is
 * written, so a partial failure makes the next round ask from the same point. Other threads steer
 * the loop through two volatile flags: stop ends it and triggerSync cuts the wait short.
 */
package com.belvinia.cloudclientV1;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvinia.androidlib.app.device.MessageException;
import com.belvinia.androidlib.app.device.PlainException;
import com.belvinia.androidlib.app.device.ResultCountException;
import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.cloudclientV1.logs.ErrorLogSender;
import com.belvinia.cloudclientV1.logs.TrnLogSender;
import com.belvinia.cloudclientV1.provider.TableHandler;
import com.belvinia.cloudclientV1.provider.TableLookup;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSyncTask implements Runnable {

	public interface SyncCallback {
		void onDataChanged();
	};

	/**
	 * Set by stop from another thread; checked every 100 ms during the wait and after each round.
	 */
	private volatile boolean stopRequested;

	/**
	 * Set by triggerSync and cleared when the loop ends a wait early, so one trigger wakes one
	 * round.
	 */
	private volatile boolean wakeRequested;

	private final Context context;
	private SyncCallback callback;
	private int timeoutMillis;
	private TrnLogSender trnLogSender;
	private ErrorLogSender errorLogSender;

	private static final long DEFAULT_TIMEOUT_SEC = 300;

	public CloudSyncTask(Context context, SyncCallback callback) {
		this.context = context;
		this.callback = callback;

		SharedPreferences prefs = this.context.getSharedPreferences(
				ConfigKeys.prefsName, Context.MODE_PRIVATE);
		// The timeout is stored in seconds as a string: "60" gives 60000 ms and a missing value
		// gives 300000 ms; a non-numeric value makes the constructor throw NumberFormatException.
		this.timeoutMillis = Integer.parseInt(prefs.getString(
				ConfigKeys.timeoutConfigName, String.valueOf(DEFAULT_TIMEOUT_SEC))) * 1000;

		trnLogSender = new TrnLogSender(context);
		errorLogSender = new ErrorLogSender(context);
	}

	private boolean fetchAndApply(String apiKey, String apiUrl) throws JSONException,
			ResultCountException, NoSuchAlgorithmException, InvalidKeyException,
			IOException, PlainException {
		SharedPreferences prefs = context.getSharedPreferences(ConfigKeys.prefsName, Context.MODE_PRIVATE);
		CloudApi.setContext(context);

		String etag = prefs.getString(ConfigKeys.syncIdName, "0");
		SyncResult syncRes;
		try {
			try {
				syncRes = CloudApi.fetchConfig(apiKey, apiUrl + etag);
			} catch (PlainException ex) {
				syncRes = CloudApi.fetchConfig(apiKey, apiUrl + "0");
			}
		} catch (MessageException ex) {
			ToastHelper.showLongToast(context, "CloudClient: " + ex.getMessage());
			return false;
		}

		// json is null after a 304 and when the reply had no root object.
		if (syncRes.json == null) {
			// no changes; stop here
			ToastHelper.showLongToast(context, "CloudClient: No changes");
			return false;
		}

		Log.d("CloudClient",
				"JSON name/value count " + Integer.toString(syncRes.json.length()));
		JSONArray tablesJson = syncRes.json.names();
		int tablesCount = 0;
		if (tablesJson != null) {
			tablesCount = tablesJson.length();
		}
		Log.d("CloudClient", "JSON table count " + Integer.toString(tablesCount));

		if (tablesJson == null)
			return false;

		boolean commit = true;
		for (int i = 0; i < tablesJson.length(); i++) {
			try {
				String tableName = tablesJson.get(i).toString();
				Object jsonValue = syncRes.json.get(tableName);
				JSONArray jsonArray;
				// A single object is wrapped in a one-element array so every handler receives a
				// JSONArray.
				if (jsonValue instanceof JSONObject) {
					jsonArray = new JSONArray();
					jsonArray.put((JSONObject) jsonValue);
				} else {
					jsonArray = (JSONArray) jsonValue;
				}
				TableHandler handler = TableLookup.forTable(tableName);
				if (!handler.write(context.getContentResolver(), tableName, jsonArray)) {
					commit = false;
				}
				// The callback fires once for each table whose handler reports a single value,
				// even when that table's write returned false.
				if (handler.isSingleValue()) {
					callback.onDataChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				commit = false;
			}
		}

		if (commit) {
			prefs.edit().putString(ConfigKeys.syncIdName, syncRes.etag).commit();
		}

		return commit;
	}

	public void stop() {
		stopRequested = true;
	}

	public void triggerSync() {
		wakeRequested = true;
	}

	@Override
	public void run() {
		do {
			try {
				SharedPreferences prefs = context.getSharedPreferences(ConfigKeys.prefsName, Context.MODE_PRIVATE);
				String apiKey = prefs.getString(ConfigKeys.apiKeyName, null);
				String apiUrl = prefs.getString(ConfigKeys.apiUrlName, null);
				if ((apiKey != null) && (apiUrl != null)) {
					try {
						ToastHelper.showShortToast(context, "CloudClient: Update started");
						if (fetchAndApply(apiKey, apiUrl)) {
							ToastHelper.showShortToast(context, "CloudClient: Update finished");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Logs are sent even when the config fetch returned false or threw.
					trnLogSender.sendAll(apiKey, apiUrl);
					ToastHelper.showShortToast(context, "CloudClient: TrnLog send finished");
					errorLogSender.sendAll(apiKey, apiUrl);
					ToastHelper.showShortToast(context, "CloudClient: ErrorLog send finished");
					ToastHelper.showShortToast(context, "CloudClient: Process fnished");
				}

				// Waits up to timeoutMillis, polling both flags every 100 ms so a stop or trigger
				// is noticed within about that delay.
				for (long waitStartMillis = System.currentTimeMillis(); (System.currentTimeMillis() - waitStartMillis) < timeoutMillis;) {
					if (stopRequested) {
						// sendForced is called on the transaction log sender before the loop
						// exits.
						trnLogSender.sendForced();
						return;
					}

					if (wakeRequested) {
						wakeRequested = false;
						break;
					}

					Thread.sleep(100);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} while (!stopRequested);
	}
}
