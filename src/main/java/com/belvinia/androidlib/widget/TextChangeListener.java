/*
 * Callback receiving the full new text after a change the watcher accepts.
 */
package com.belvinia.androidlib.widget;

public interface TextChangeListener {
	void onTextChanged(String newText);
}
