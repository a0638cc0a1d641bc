/*
 * Callbacks that UiEventDispatcher invokes on the listeners registered for an activity class.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Intent;

public interface UiListener {
	void onShow();

	void onCode(int result);

	void onIntent(Intent data);

	void onAttach(BaseActivity2 baseActivity2);

	void onHide();

	void onDetach();
}
