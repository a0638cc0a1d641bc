/*
 * Extends PaymentService.Listener, so an implementation assigned with setListener receives onBusy
 * as well as these callbacks for transactions, keyboard input, display and print text, payment app
 * connection and operation results.
 */
package com.belvinia.androidlib.services;

/**
 * Callbacks for functionality that allows using the payment keyboard with any application<br><br>
 */
public interface EmbeddedTerminalListener extends PaymentService.Listener
{
	public void onTransactionStarted();
	/**
	 * maxLength gives the maximum number of characters the keyboard input may have.
	 */
	public void onStartKeyboardInput(int maxLength);
	public void onDisplayText(final String text);
	public void onPrintText(final String text, final boolean isReceipt);
	public void onPaymentAppConnectionStarted();
	public void onPaymentAppConnected();
	public void onOperationSuccess(final String message, int transactionId);
	public void onOperationFailed(final String message);
	public void saveOrDeleteLastTender(boolean save);
}
