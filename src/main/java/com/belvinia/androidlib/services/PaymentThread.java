package com.belvinia.androidlib.services;

public class PaymentThread extends Thread
{
	
	/**
	 * Cancels the thread's work; does nothing in this base class
	 */
	public void cancel()
	{
	}
	
}
