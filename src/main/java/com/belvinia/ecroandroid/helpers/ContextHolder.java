/*
 * Gives helpers the application-wide Context from MiniPosApplication, so their methods need no
 * Context argument.
 */
package com.belvinia.ecroandroid.helpers;

import android.content.Context;

import com.belvinia.ecroandroid.Application.MiniPosApplication;

/**
 * Context holder class
 */

public class ContextHolder {

	public static Context getContext() {
		return MiniPosApplication.getAppContext();
	}

}
