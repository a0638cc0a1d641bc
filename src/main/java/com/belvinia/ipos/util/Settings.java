/*
 * Stores terminal app settings in a private SharedPreferences file behind static accessors that
 * all go through one instance created by init. Every getter and setter dereferences that instance,
 * so init must run once before any other call, or they throw NullPointerException. Setters read
 * the current value first and write only on change, using asynchronous apply. A language change
 * also updates the JVM default locale and is pushed to the terminal service, but only for codes
 * listed in AVAILABLE_LANGUAGES.
 */
package com.belvinia.ipos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.belvinia.ipos.IPosServiceStarter;

import ee.zalredex.poseidron.aidl.IPosService;

import java.util.Locale;

public class Settings {
	// custom keys
	private static final String ID_CARD_READ = "id_card_reading_enabled";
	private static final String CUSTOMER_CARD_READ = "customer_card_reading_enabled";
	private static final String RECEIPT_HEADER = "receipt_header";
	private static final String RECEIPT_FOOTER = "receipt_footer";
	private static final String TRANSACTION_REF_ID = "transaction_ref_id";
	private static final String LANGUAGE = "lang";

	/**
	 * Whitelist checked by isLocaleAcceptable; each code passes through Locale.getLanguage, so it
	 * compares in the same form as an incoming locale's language.
	 */
	public static final String[] AVAILABLE_LANGUAGES = {
			new Locale("en").getLanguage(),
			new Locale("et").getLanguage(),
			new Locale("lv").getLanguage(),
			new Locale("lt").getLanguage(),
			new Locale("ru").getLanguage(),
	};

	private static final String PRINT_RECEIPT = "print_receipt";

	private static final String TAG = Settings.class.getSimpleName();

	private static final String PREFERENCES_NAME = "ipos.settings";
	/**
	 * Set once by init; later init calls keep the first instance and ignore their context.
	 */
	private static Settings instance;

	private final SharedPreferences prefs;

	public static void init(Context context) {
		if (instance == null) {
			instance = new Settings(context);
		}
	}

	private Settings(Context context) {
		prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the language part is compared, so going from "et" to "et_EE" does nothing, and a
	 * language outside the whitelist, such as "de", is ignored without any error.
	 */
	public static void setActiveLocale(Locale locale) {
		Locale currentLocale = Settings.getCurrentLocale();

		if (!currentLocale.getLanguage().equals(locale.getLanguage()) && isLocaleAcceptable(locale)) {
			Locale.setDefault(locale);
			setValue(LANGUAGE, locale.getLanguage());

			// set to terminal as well
			IPosService service = IPosServiceStarter.getService();
			Bundle params = new Bundle();
			params.putString("S_LANGUAGE", locale.getLanguage());
			// The preference and the default locale are already updated before this call, so a
			// RemoteException leaves the app and terminal languages different; it is logged, not
			// rethrown.
			try {
				service.setParameters(params);
			} catch (RemoteException e) {
				Log.w(TAG, "Failed to set parameters: {}", e);
			}
		}
	}

	public static boolean isIdCardReadingEnabled() {
		return instance.prefs.getBoolean(ID_CARD_READ, false);
	}

	public static void setIdCardReadingEnabled(boolean flag) {
		if (isIdCardReadingEnabled() != flag) {
			setValue(ID_CARD_READ, flag);
		}
	}

	public static boolean isCustomerCardReadingEnabled() {
		return instance.prefs.getBoolean(CUSTOMER_CARD_READ, false);
	}

	public static void setCustomerCardReadingEnabled(boolean flag) {
		if (isCustomerCardReadingEnabled() != flag) {
			setValue(CUSTOMER_CARD_READ, flag);
		}
	}

	/**
	 * Unlike the other flags this one defaults to true, so it reads true until a false is stored.
	 */
	public static boolean isReceiptPrinted() {
		return instance.prefs.getBoolean(PRINT_RECEIPT, true);
	}

	/**
	 * Writes the same key isReceiptPrinted reads, so passing true stores true there.
	 */
	public static void setGetReceiptAsText(boolean flag) {
		if (isReceiptPrinted() != flag) {
			setValue(PRINT_RECEIPT, flag);
		}
	}

	public static String getReceiptHeader() {
		return instance.prefs.getString(RECEIPT_HEADER, "");
	}

	public static void setReceiptHeader(String text) {
		// Null is stored as an empty string, so reading back never yields null, and clearing with
		// null or "" is the same change.
		String value = text == null ? "" : text;
		if (!getReceiptHeader().contentEquals(value)) {
			setValue(RECEIPT_HEADER, value);
		}
	}

	public static String getReceiptFooter() {
		return instance.prefs.getString(RECEIPT_FOOTER, "");
	}

	public static void setReceiptFooter(String text) {
		String value = text == null ? "" : text;
		if (!getReceiptFooter().contentEquals(value)) {
			setValue(RECEIPT_FOOTER, value);
		}
	}

	public static boolean isTransactionRefIdEnabled() {
		return instance.prefs.getBoolean(TRANSACTION_REF_ID, false);
	}

	public static void setTransactionRefIdEnabled(boolean flag) {
		if (isTransactionRefIdEnabled() != flag) {
			setValue(TRANSACTION_REF_ID, flag);
		}
	}

	/**
	 * An empty stored language, the state before any setActiveLocale, falls back to the JVM
	 * default; otherwise only the language code is restored, so any country part is lost.
	 */
	public static Locale getCurrentLocale() {
		String language = instance.prefs.getString(Settings.LANGUAGE, "");
		if (language.isEmpty()) {
			return Locale.getDefault();
		} else {
			return new Locale(language);
		}
	}

	/**
	 * apply updates the in-memory values at once, so a getter called right after sees the new
	 * value even before the disk write finishes.
	 */
	private static void setValue(String key, String value) {
		instance.prefs.edit().putString(key, value).apply();
	}

	private static void setValue(String key, boolean value) {
		instance.prefs.edit().putBoolean(key, value).apply();
	}

	private static boolean isLocaleAcceptable(Locale locale) {
		for (String lang : AVAILABLE_LANGUAGES) {
			if (lang.equals(locale.getLanguage())) {
				return true;
			}
		}

		return false;
	}
}
