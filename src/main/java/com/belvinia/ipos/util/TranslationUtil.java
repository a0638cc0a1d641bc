/*
 * Maps four card-reader-type keys to localized resource strings and falls back for any other key.
 */
package com.belvinia.ipos.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belvinia.ipos.R;

public class TranslationUtil {

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	/**
	 * Unknown keys return defaultValue, or the key itself when that is null or empty, so
	 * getString(ctx, "FOO") gives "FOO"; a null key throws, since a switch on a null String does.
	 */
	public static String getString(Context context, String key, @Nullable String defaultValue) {
		switch (key) {
			case "CardReaderType_MANUAL":
				return context.getString(R.string.CardReaderType_MANUAL);
			case "CardReaderType_MAG":
				return context.getString(R.string.CardReaderType_MAG);
			case "CardReaderType_ICC":
				return context.getString(R.string.CardReaderType_ICC);
			case "CardReaderType_PICC":
				return context.getString(R.string.CardReaderType_PICC);
		}

		if (StrUtil.isEmpty(defaultValue)) {
			return key;
		} else {
			return defaultValue;
		}
	}
}
