/*
 * Single no-argument callback for a payment app connection.
 */
package com.belvinia.androidlib.Interfaces.Terminals;

public interface IPaymentAppConnectionListener
{
	void onPaymentAppConnected();

}
