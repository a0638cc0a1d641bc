/*
 * Fetches the cloud configuration over HTTP and turns the reply into a SyncResult or an exception.
 * The request carries the API key plus app version, board id and locale headers. The sync id
 * header of the reply is kept as the etag so the caller can store it and append it to the next
 * URL. A 200 reply gives parsed JSON, 304 gives only the etag, 205 asks for a reset, and any other
 * code fails. A second helper reads one named value from a content provider's Config table.
 */
package com.belvinia.cloudclientV1;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.DeviceIds;
import com.belvinia.androidlib.app.device.MessageException;
import com.belvinia.androidlib.app.device.PlainException;
import com.belvinia.androidlib.json.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudApi {
	private static Context appContext = null;

	public static SyncResult fetchConfig(String apiKey, String urlText)
			throws NoSuchAlgorithmException, InvalidKeyException,
			IOException, JSONException, PlainException, MessageException {
		URL url = new URL(urlText);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Authorization", apiKey);
			conn.setRequestProperty(ConfigKeys.miniPosVersionName,
					AppInfo.appVersion);
			conn.setRequestProperty(ConfigKeys.mainboardIdName,
					DeviceIds.getBoardId());
			conn.setRequestProperty(ConfigKeys.localeIdName,
					BuildConfig.LOCALE);
			conn.connect();

			int responseCode = conn.getResponseCode();
			String etag = conn.getHeaderField(ConfigKeys.syncIdName);
			switch (responseCode) {
				case HttpURLConnection.HTTP_OK: {
					JSONObject json = JsonParser.parse(new InputStreamReader(conn.getInputStream(), "utf-8"));
					SyncResult res = new SyncResult();
					res.etag = etag;
					// If the body has no root object, the error is only printed and res.json stays
					// null, which the caller treats like a 304 with no changes.
					try {
						res.json = json.getJSONObject("root");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}
				case HttpURLConnection.HTTP_NOT_MODIFIED: {
					SyncResult res = new SyncResult();
					res.etag = etag;
					return res;
				}
				// 205 Reset Content becomes PlainException so the caller can retry with sync id 0.
				case HttpURLConnection.HTTP_RESET: {// reset E-TAG
					throw new PlainException();
				}
				default: {
					throw new MessageException(String.format(
							"wrong response code (%d)", responseCode));
				}
			}
		} finally {
			// Runs on every path, including parse errors thrown from the 200 branch, so the
			// connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String queryConfigValue(ContentResolver contentResolver,
			String configName) {
		Uri URI = Uri
				.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config");
		String[] projection = { "Value" };
		String selection = "`Name` = ?";
		String[] selectionArgs = { configName };
		String sortOrder = null;
		Cursor cursor = contentResolver.query(URI, projection, selection,
				selectionArgs, sortOrder);
		String value = null;
		if (cursor != null) {
			cursor.moveToFirst();
			// A value is taken only when exactly one row matches; no row, several rows or a null
			// cursor all yield an empty string.
			if (cursor.getCount() == 1) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		if (value == null) {
			value = "";
		}

		return value;
	}

	public static void setContext(Context context) {
		appContext = context;
	}
}
