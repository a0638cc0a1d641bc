/*
 * Callbacks a connection protocol reports through: transaction completion in two forms, failure,
 * connection start and end, display and printer text, errors, and keyboard input requests answered
 * through the supplied KeyboardInputListener.
 */
package com.belvinia.androidlib.Interfaces.Terminals;

public interface IConnectionProtocolCallback
{
	void trxComplete(String tender, int amount);

	void trxFailed(String reason);

	void onTerminalConnectStarted(boolean rebooted);

	void trxComplete(int trxresult, String result, byte bSeed);

	void startKeyboardInputCallBack(int minlen, KeyboardInputListener listener);

	void SaveOrDeleteLastTender(boolean goodTender);

	void connectCallback();

	void displayTextCallback(String text);

	void printerTextCallback(String text, boolean cancelTendering);

	void onTerminalReady();

	void cannotConnectCallback(String terminalError);

	void onErrorCallback(int errorCategory, String errorDescription);

	void disconnectCallback();

}
