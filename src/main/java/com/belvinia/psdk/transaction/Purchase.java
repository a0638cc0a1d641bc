/*
 * Financial transaction that stores an amount at construction and passes it to the terminal's
 * payment call when run.
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perform a payment financial message
 *
 */
public class Purchase extends Transaction {
	private double mAmount;

	public Purchase(PsdkTerminal terminal, double amount) {
		super(terminal);
		mAmount = amount;
	}

	@Override
	public void run() {
		mTerminal.payment(mAmount);
	}
}
