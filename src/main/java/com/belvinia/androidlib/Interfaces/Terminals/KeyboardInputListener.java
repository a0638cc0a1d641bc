/*
 * Receives the outcome of a keyboard input request: confirmed input, abort, cancel or timeout.
 */
package com.belvinia.androidlib.Interfaces.Terminals;

public interface KeyboardInputListener
{

	void onInputRequestConfirm(String pinCode);

	void onKeyboardInputAbort();

	void onKeyboardInputCancel();

	void onKeyboardInputTimeOut();

}
